/*
 * Builds a fresh popup on each click and wires every toggle and spinner to a listener that talks
 * to the shared game presenter, then shows the popup anchored at the clicked view. Under the
 * riichi rule the concealed-hand toggles follow the view model and exclude is disabled; under any
 * other rule it is the reverse, and the riichi flags are cleared. One settings observer is kept
 * across clicks: the previous one is removed, and the new one mirrors the view model's status into
 * every control.
 */
package app.listeners;

import ai.weng.mahjongbroker.MainActivity;
import ai.weng.mahjongbroker.R;
import ai.weng.mahjongbroker.view.ExtraInfoView;
import ai.weng.mahjongbroker.viewmodel.TilesStatusViewModel;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.ToggleButton;

import app.game.GameController;
import app.listener.AutoToggleListener;
import app.listener.ClickToggleListener;
import app.listener.ExcludeToggleListener;
import app.listener.ExclusiveToggleListener;
import app.listener.FlagToggleListener;
import app.listener.HandToggleListener;
import app.listener.HandTypeToggleListener;
import app.listener.ResetToggleClickListener;
import app.listener.SettingsObserver;
import app.listener.SoloToggleClickListener;
import app.listener.SpinnerIndexListener;
import app.listener.SpinnerListenerOne;
import app.listener.SpinnerListenerTwo;
import app.model.AppUtils;
import app.model.SettingsStore;

/** Opens a popup with the extra hand information toggles and spinners. */
public final class ExtraInfoClickListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * Observer from the last opening; it stays null until the first click.
     */
    private SettingsObserver observer;

    public ExtraInfoClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View view) {
        ExtraInfoView infoView = new ExtraInfoView(activity);
        GameController presenter = activity.presenter;
        TilesStatusViewModel viewModel = activity.viewModel;
        // Removing the old observer first stops controls from earlier popups from receiving status
        // updates.
        if (observer != null) {
            viewModel.statusLiveData.removeObserver(observer);
        }
        Context c = infoView.getContext();
        // Solo, click and reset react to clicks, while the toggles below react to checked-state
        // changes, which also fire when code calls setChecked.
        ToggleButton solo = infoView.findViewById(R.id.extra_btnSolo);
        solo.setOnClickListener(new SoloToggleClickListener(presenter, solo));
        ToggleButton click = infoView.findViewById(R.id.extra_btnClick);
        click.setOnClickListener(new ClickToggleListener(presenter, click));

        ToggleButton reset = infoView.findViewById(R.id.extra_btnReset);
        reset.setOnClickListener(new ResetToggleClickListener(presenter, reset));
        ToggleButton handType = infoView.findViewById(R.id.extra_btnHand);
        handType.setOnCheckedChangeListener(new HandTypeToggleListener(presenter, handType));

        ToggleButton hand = infoView.findViewById(R.id.extra_btnHand0);
        hand.setOnCheckedChangeListener(new HandToggleListener(presenter, hand));

        ToggleButton auto = infoView.findViewById(R.id.extra_btnAuto);
        auto.setOnCheckedChangeListener(new AutoToggleListener(presenter, auto));

        ToggleButton exclude = infoView.findViewById(R.id.extra_btnExclude);
        exclude.setOnCheckedChangeListener(new ExcludeToggleListener(presenter, exclude));
        ToggleButton flag = infoView.findViewById(R.id.extra_btnFlag);
        flag.setOnCheckedChangeListener(new FlagToggleListener(presenter, flag));

        ToggleButton exclusive = infoView.findViewById(R.id.extra_btnX);
        exclusive.setOnCheckedChangeListener(new ExclusiveToggleListener(presenter, exclusive));

        SettingsStore settings = SettingsStore.INSTANCE;
        // An unset rule reads as the empty string, so only an explicit riichi setting takes this
        // branch.
        if (settings.getString("mahjong_rule", "").equals("riichi")) {
            // these toggles only apply to a concealed hand
            handType.setEnabled(viewModel.isConcealed());
            // Hand and auto copy the enabled state just set on hand type rather than querying the
            // view model again.
            hand.setEnabled(handType.isEnabled());
            auto.setEnabled(handType.isEnabled());
            // When hand type is disabled, the riichi, double riichi and ippatsu flags are cleared
            // so they cannot stay set.
            if (!handType.isEnabled()) {
                viewModel.setRiichi(false);
                viewModel.setDoubleRiichi(false);
                viewModel.setIppatsu(false);
            }
            exclude.setEnabled(false);
            // Clearing byLastTile and republishing the flags notifies the current observers; this
            // popup's observer is not registered yet at this point.
            viewModel.statusFlags.byLastTile = false;
            viewModel.statusLiveData.setValue(viewModel.statusFlags);
        } else {
            // Outside riichi all three hand toggles are disabled and the riichi flags are always
            // cleared, leaving exclude usable.
            handType.setEnabled(false);
            hand.setEnabled(false);
            auto.setEnabled(false);
            viewModel.setRiichi(false);
            viewModel.setDoubleRiichi(false);
            viewModel.setIppatsu(false);
            exclude.setEnabled(true);
        }

        // split takes a regex, so the pipe is escaped; a resource like a|b|c gives three entries.
        String[] dialogItemsRound = c.getString(R.string.dialogItemsExtra).split("\\|");
        Spinner dropRound = infoView.findViewById(R.id.extra_spinnerOne);
        ArrayAdapter<String> roundAdapter = new ArrayAdapter<>(
                c, R.layout.spinner_item, dialogItemsRound);
        roundAdapter.setDropDownViewResource(R.layout.spinner_item);
        dropRound.setAdapter(roundAdapter);
        dropRound.setOnItemSelectedListener(new SpinnerListenerOne(infoView, presenter));

        String[] dialogItemsPack = c.getString(R.string.dialogItemsSet).split("\\|");
        Spinner dropPack = infoView.findViewById(R.id.extra_spinnerTwo);
        ArrayAdapter<String> packAdapter = new ArrayAdapter<>(
                c, R.layout.spinner_item, dialogItemsPack);
        packAdapter.setDropDownViewResource(R.layout.spinner_item);
        dropPack.setAdapter(packAdapter);
        dropPack.setOnItemSelectedListener(new SpinnerListenerTwo(infoView, presenter));

        String itemArray = c.getString(R.string.dialogItemsLength);
        Spinner dropLength = infoView.findViewById(R.id.extra_spinnerThree);
        // Position 0 shows the label text, so each later entry n sits at spinner position n, from
        // 1 to 8.
        String[] dialogItemsLength = new String[]{itemArray, "1", "2", "3", "4", "5", "6", "7", "8"};
        ArrayAdapter<String> lengthAdapter = new ArrayAdapter<>(
                c, R.layout.spinner_item, dialogItemsLength);
        lengthAdapter.setDropDownViewResource(R.layout.spinner_item);
        dropLength.setAdapter(lengthAdapter);
        dropLength.setOnItemSelectedListener(new SpinnerIndexListener(infoView, presenter));

        // The activity is the lifecycle owner, so each observer stays registered until the popup
        // opens again and removes it.
        observer = new SettingsObserver(solo, reset, exclude,
                handType, hand, auto, flag, exclusive, click, dropRound, dropPack, dropLength);
        // Once the activity is started, LiveData hands the latest status to this new observer,
        // which sets the fresh controls to the stored state.
        viewModel.statusLiveData.observe(activity, observer);

        // The popup size is 340 by 220 dp, converted to pixels for the window.
        activity.showPopupWindow(view, infoView, AppUtils.dpToPx(340f), AppUtils.dpToPx(220f));
    }
}
