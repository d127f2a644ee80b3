/*
 * Runs the main tile-entry screen: a 9-column grid of all tiles, a horizontal list of the current
 * hand, a list of melded packs and a grid of function buttons. A TilesStatusViewModel holds the
 * hand and meld state; its LiveData observers refresh the lists, and a GameController built from
 * the same view model drives game actions. Taps and drags are handled by separate listener
 * classes, each given this activity. showAnalyzeResult turns an analysis result into a scoring
 * popup, a suggestion list, a single discard and waits popup, or a toast. Screenshot sharing is
 * retried after storage permission is granted.
 */
package ai.weng.mahjongbroker;

import ai.weng.mahjongbroker.adapter.CurrentPacksAdapter;
import ai.weng.mahjongbroker.adapter.FunctionGridViewAdapter;
import ai.weng.mahjongbroker.adapter.SuggestionListViewAdapter;
import ai.weng.mahjongbroker.adapter.TileSetAdapter;
import ai.weng.mahjongbroker.network.entity.AnalyzeResult;
import ai.weng.mahjongbroker.view.DiscardSuggestionView;
import ai.weng.mahjongbroker.view.DiscardSuggestionsView;
import ai.weng.mahjongbroker.view.ScoringResultView;
import ai.weng.mahjongbroker.viewmodel.TilesStatusViewModel;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.AboutClickListener;
import app.listeners.AdsClickListener;
import app.listeners.AnalyzeClickListener;
import app.listeners.CameraClickListener;
import app.listeners.CommunityClickListener;
import app.listeners.CurrentTileDragListener;
import app.listeners.DetectionResultCallback;
import app.listeners.DiscardSuggestionListener;
import app.listeners.DiscardedTilesClickListener;
import app.listeners.ExitDialogClickListener;
import app.listeners.ExtraInfoClickListener;
import app.listeners.GameHost;
import app.listeners.MainActivityStatusObserver;
import app.listeners.PacksChangedObserver;
import app.listeners.RuleClickListener;
import app.listeners.SettingsClickListener;
import app.listeners.SortTilesClickListener;
import app.listeners.TileDiscardDragListener;
import app.listeners.TileDragListener;
import app.listeners.TileDragListener2;
import app.listeners.TileDragStarter;
import app.listeners.TileMenuClickListener;
import app.listeners.TileRoundCallback;
import app.listeners.TileTapListener;
import app.game.AdConfigTask;
import app.game.GameController;
import app.listener.DiscardSuggestionClickListener;
import app.model.AppUtils;
import app.model.MahjongTile;
import app.model.SettingsStore;
import app.model.TileSetItem;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends BaseActivity implements GameHost {

    public static final String TAG2 = MainActivity.class.getSimpleName();

    public RecyclerView allTilesView;
    public TileSetAdapter allTilesAdapter;
    public TileSetAdapter currentTilesAdapter;
    public RecyclerView currentTilesView;
    public RecyclerView packsView;

    public GameController presenter;
    public TilesStatusViewModel viewModel;
    /**
     * Used as the close listener for every analysis result popup built in showAnalyzeResult.
     */
    public View.OnClickListener closeListener = new AdsClickListener(this);
    public View.OnClickListener rulesClickListener = new RuleClickListener(this);
    public View.OnClickListener communityClickListener = new CommunityClickListener(this);
    public View.OnClickListener aboutClickListener = new AboutClickListener(this);
    public View.OnClickListener sortClickListener = new SortTilesClickListener(this);
    public View.OnClickListener discardedTilesClickListener = new DiscardedTilesClickListener(this);
    /**
     * handDragListener goes on both the hand list and the discard area; discardDragListener goes
     * on the sort-tiles function item.
     */
    public View.OnDragListener handDragListener = new TileDiscardDragListener(this);
    public View.OnDragListener discardDragListener = new TileDragListener(this);
    public View.OnClickListener extraInfoClickListener = new ExtraInfoClickListener(this);
    public View.OnClickListener settingsClickListener = new SettingsClickListener(this);

    public View dropArea;
    public View emptyHintView;

    public InterstitialAd interstitialAd;
    /**
     * Registered in a field initializer because activity-result launchers must be registered
     * before the activity reaches the started state.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DetectionResultCallback(this));

    public static int tapCount = 0;

    public void refreshAdapters() {
        // Redraws both tile adapters in full, so changed counts show in the all-tiles grid as well
        // as the hand.
        currentTilesAdapter.notifyDataSetChanged();
        allTilesAdapter.notifyDataSetChanged();
    }

    public void showAnalyzeResult(AnalyzeResult result) {
        // The spinner is hidden first, so it also disappears for a null or empty result.
        getProgressBar().setVisibility(View.GONE);
        if (result == null) {
            Toast.makeText(this, R.string.analyze_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Branches in order: positive points show the scoring popup; otherwise a discard candidate
        // or any waiting tiles show suggestions; otherwise a toast about random hands.
        if (result.getPoints() > 0) {

            ScoringResultView view = new ScoringResultView(this);
            view.setBackground(getDrawable(R.drawable.result_bg));
            view.showResult(this, null, result);
            showPopup(currentTilesView, view);
            // Called after showPopup, so it runs after the close listener that showPopupWindow
            // installs on the same view.
            view.setOnCloseListenser(closeListener);
        } else if (result.getDiscardCandidate() > 0 || (result.getWaitingInfo() != null && result.getWaitingInfo().length > 0)) {
            // More than one suggestion goes to a scrollable list; zero or one goes to the
            // single-suggestion view below.
            if (result.getSuggestions() != null && result.getSuggestions().length > 1) {

                DiscardSuggestionsView view = new DiscardSuggestionsView(this);
                RecyclerView list = view.findViewById(R.id.result_suggestion_list);
                LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                list.setLayoutManager(layoutManager);
                SuggestionListViewAdapter adapter= new SuggestionListViewAdapter();
                list.setAdapter(adapter);
                adapter.submitList(Arrays.asList(result.getSuggestions()));
                // Same 500 by 300 dp size that showPopup uses.
                showPopupWindow(currentTilesView, view, AppUtils.dpToPx(500.0F), AppUtils.dpToPx(300.0F));
                view.setOnCloseListenser(closeListener);

            } else {
                DiscardSuggestionView suggestionView = new DiscardSuggestionView(this);

                suggestionView.setDiscardTileListener(new DiscardSuggestionListener(this));

                LinearLayout discardLayout = suggestionView.findViewById(R.id.result_discard_tiles);
                final LinearLayout waiting = suggestionView.findViewById(R.id.result_waiting);

                int waitingWidth;
                // A discard tile takes part of the row, so waiting tiles get 240 dp instead of
                // 320.
                if (result.getDiscardCandidate() != 0) {
                    int tileResource = AppUtils.getTileResourceId(MahjongTile.ofIndex(result.getDiscardCandidate()));
                    ImageButton discardCandidate = suggestionView.findViewById(R.id.discard_candidate);
                    discardCandidate.setImageResource(tileResource);
                    discardCandidate.setOnClickListener(new DiscardSuggestionClickListener(suggestionView, result));
                    discardLayout.setVisibility(View.VISIBLE);
                    waitingWidth = 240;
                } else {
                    discardLayout.setVisibility(View.GONE);
                    waitingWidth = 320;
                }

                AnalyzeResult.WaitingInfo[] waitingInfo = result.getWaitingInfo();
                if (waitingInfo == null || waitingInfo.length == 0) {
                    waiting.setVisibility(View.GONE);
                } else {
                    int space = 2;
                    int smallTileWidth = 42;
                    int smallTileHeight = 50;

                    waiting.setVisibility(View.VISIBLE);
                    LinearLayout waitingTiles = suggestionView.findViewById(R.id.result_waiting_tiles);
                    final Context viewContext = suggestionView.getContext();
                    Integer totalRemaining = 0;
                    // Each waiting tile is at most 42 dp wide, narrower when many must share the
                    // row, less 2 dp spacing. For example, 3 waits in 240 dp give min(42, 80) - 2
                    // = 40 wide and 40*50/40 = 50 high; 8 waits give min(42, 30) - 2 = 28 wide and
                    // 28*50/40 = 35 high with integer division.
                    int tileWidth = Math.min(smallTileWidth, waitingWidth / waitingInfo.length) - space;
                    int tileHeight = tileWidth * smallTileHeight / 40;
                    for (AnalyzeResult.WaitingInfo info : waitingInfo) {
                        // Sums remaining copies over all waiting tiles for the title line.
                        totalRemaining += info.getRemainingCount();
                        View itemView = LayoutInflater.from(viewContext).inflate(R.layout.grid_item_tile, waitingTiles, false);
                        ImageView tile = itemView.findViewById(R.id.tile1);
                        tile.setImageResource(AppUtils.getTileResourceId(MahjongTile.ofIndex(info.getTile())));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(tileWidth), AppUtils.dpToPx(tileHeight));
                        tile.setLayoutParams(layoutParams);

                        TextView textView = itemView.findViewById(R.id.tile1_count);
                        textView.setVisibility(View.VISIBLE);
                        // Each waiting tile is labelled with its own remaining count, such as
                        // "x3".
                        textView.setText("x" + info.getRemainingCount());
                        textView.setTextSize(12.0F);
                        waitingTiles.addView(itemView);
                    }
                    // Formats the number of distinct waiting tiles and the total remaining copies
                    // into the title.
                    String text = String.format(viewContext.getString(R.string.remaining_tiles), waitingInfo.length, totalRemaining);
                    TextView waitingTitle = suggestionView.findViewById(R.id.result_waiting_title);
                    waitingTitle.setText(text);
                }
                // Without waiting tiles the popup only holds the discard tile, so it is 160 dp
                // wide instead of 360; the height is 180 either way.
                if (result.getWaitingInfo() == null || result.getWaitingInfo().length == 0) {
                    showPopupWindow(currentTilesView, suggestionView, AppUtils.dpToPx(160.0F), AppUtils.dpToPx(180.0F));
                } else {
                    showPopupWindow(currentTilesView, suggestionView, AppUtils.dpToPx(360.0F), AppUtils.dpToPx(180.0F));
                }
                suggestionView.setOnCloseListenser(closeListener);
            }
        } else {
            // Reached when points are 0, there is no discard candidate and there are no waiting
            // tiles.
            Toast.makeText(this, R.string.analyze_failed_with_random_hands, Toast.LENGTH_SHORT).show();
        }
    }

    public final void applyTheme() {

        // Only the exact value "blue" gets the solid colour; any other value, including the unset
        // default, gets the panel drawable.
        if (SettingsStore.INSTANCE.getString("ui_theme", "").equals("blue")) {
            findViewById(R.id.bottom_bar).setBackgroundColor(
                    getColor(R.color.theme_blue)
            );
        } else {
            findViewById(R.id.bottom_bar).setBackground(
                    getDrawable(R.drawable.bg_panel)
            );
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main2);
        // The provider scopes the view model to this activity, and the same instance is passed to
        // the controller so both act on one state.
        viewModel = new ViewModelProvider(this).get(TilesStatusViewModel.class);
        presenter = new GameController(this, viewModel);

        ImageButton cameraBtn = findViewById(R.id.find_tiles);
        cameraBtn.setOnClickListener(new CameraClickListener(this));
        allTilesView = findViewById(R.id.all_tiles);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 9);
        allTilesView.setLayoutManager(layoutManager);
        allTilesAdapter = new TileSetAdapter("all_tiles");
        // The adapter receives the view model's count objects by reference, so count changes there
        // are visible to the grid on its next redraw.
        allTilesAdapter.usedCounts = viewModel.handCounts;
        allTilesAdapter.discardedCounts = viewModel.shownCounts;
        allTilesAdapter.clickCallback = new TileTapListener(this);
        allTilesAdapter.dragCallback = new TileDragListener2(this);

        RecyclerView functionList = findViewById(R.id.function_list);
        FunctionGridViewAdapter adapter = new FunctionGridViewAdapter();
        String umengChannel = AppUtils.getUmengChannel();
        // These two channels get six items without the community entry, in a different order;
        // every other channel gets all seven.
        if (umengChannel.equals("vivo") || umengChannel.equals("yingyongbao")) {
            adapter.submitList(Arrays.asList(
                    new TileSetItem(R.string.function_caption_tiles, R.mipmap.tile_min_manzu, rulesClickListener, null),
                    new TileSetItem(R.string.function_caption_rules, R.mipmap.tile_min_manzu9, settingsClickListener, null),
                    new TileSetItem(R.string.function_caption_about, R.mipmap.tile_min_manzu3, aboutClickListener, null),
                    new TileSetItem(R.string.sort_tiles, R.mipmap.tile_min_manzu6, discardedTilesClickListener, discardDragListener),
                    new TileSetItem(R.string.function_caption_sort, R.mipmap.tile_min_manzu7, sortClickListener, null),
                    new TileSetItem(R.string.function_caption_help, R.mipmap.tile_min_manzu8, extraInfoClickListener, null)
            ));
        } else {
            adapter.submitList(Arrays.asList(
                    new TileSetItem(R.string.function_caption_home, R.mipmap.tile_min_manzu5, communityClickListener, null),
                    new TileSetItem(R.string.function_caption_tiles, R.mipmap.tile_min_manzu, rulesClickListener, null),
                    new TileSetItem(R.string.function_caption_about, R.mipmap.tile_min_manzu3, aboutClickListener, null),
                    new TileSetItem(R.string.function_caption_sort, R.mipmap.tile_min_manzu7, sortClickListener, null),
                    new TileSetItem(R.string.function_caption_help, R.mipmap.tile_min_manzu8, extraInfoClickListener, null),
                    new TileSetItem(R.string.function_caption_rules, R.mipmap.tile_min_manzu9, settingsClickListener, null),
                    new TileSetItem(R.string.sort_tiles, R.mipmap.tile_min_manzu6, discardedTilesClickListener, discardDragListener)

            ));
        }
        functionList.setAdapter(adapter);
        functionList.setLayoutManager(new GridLayoutManager(this, 3));

        allTilesView.setAdapter(allTilesAdapter);
        // Lists the full tile set in the grid, independent of the hand.
        allTilesAdapter.submitList(MahjongTile.ALL);

        dropArea = findViewById(R.id.discard_area);

        currentTilesView = findViewById(R.id.current_tiles);
        LinearLayoutManager currentTilesViewLayoutManager = new LinearLayoutManager(this);
        currentTilesViewLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        currentTilesView.setLayoutManager(currentTilesViewLayoutManager);

        currentTilesAdapter = new TileSetAdapter("current_tiles");
        currentTilesAdapter.clickCallback = new TileMenuClickListener(this);
        currentTilesAdapter.dragCallback = TileDragStarter.INSTANCE;
        currentTilesView.setAdapter(currentTilesAdapter);

        emptyHintView = findViewById(R.id.empty_tile);
        // Submits the current hand before observing, so the list is filled even before the
        // observer first fires.
        currentTilesAdapter.submitList(viewModel.tilesLiveData.getValue());
        viewModel.tilesLiveData.observe(this, new MainActivityStatusObserver(this));
        currentTilesView.setOnDragListener(handDragListener);
        dropArea.setOnDragListener(handDragListener);
        // The bottom bar gets its own drag listener, separate from the hand and discard targets.
        findViewById(R.id.bottom_bar).setOnDragListener(new CurrentTileDragListener(MainActivity.this));

        packsView = findViewById(R.id.meld_packs);
        LinearLayoutManager meldPacksViewLayoutManager = new LinearLayoutManager(this);
        meldPacksViewLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        packsView.setLayoutManager(meldPacksViewLayoutManager);
        CurrentPacksAdapter packsAdapter = new CurrentPacksAdapter(new ArrayList<>());
        packsView.setAdapter(packsAdapter);

        PacksChangedObserver packsChangedObserver = new PacksChangedObserver(this, packsAdapter);
        // The adapter's listener is set before observation starts, so pack callbacks can reach
        // this activity from the first update.
        packsAdapter.listener = new PackListenerImpl(this);
        viewModel.meldsLiveData.observe(this, packsChangedObserver);

        Button exitButton = findViewById(R.id.exit_game);
        exitButton.setOnClickListener(new ExitDialogClickListener(this));

        Button sendButton = findViewById(R.id.send_request);
        sendButton.setOnClickListener(new AnalyzeClickListener(this));

        TileRoundCallback tileRoundCallback = new TileRoundCallback(this, umengChannel);

        // A zero delay still defers the ad-config task until after onCreate returns, since it is
        // queued on this thread's looper.
        new Handler().postDelayed(new AdConfigTask(presenter, tileRoundCallback), 0L);
    }

    /** The packs adapter's listener; PackMenuClickListener reads the activity from it. */
    public static class PackListenerImpl implements CurrentPacksAdapter.PackListener {
        public final MainActivity activity;

        public PackListenerImpl(MainActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, so a theme changed elsewhere shows when the user returns.
        applyTheme();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is the code shareScreenshot uses when it asks for storage permission.
        if (requestCode == 3 && hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            shareScreenshot();
        }
    }

}
