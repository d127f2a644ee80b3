package app.listener;

import android.widget.Spinner;
import android.widget.ToggleButton;

import androidx.lifecycle.Observer;

import app.model.ExtraInfo;

import java.util.Arrays;

/**
 * Copies every ExtraInfo field onto its toggle or spinner. The value passed in must be an
 * ExtraInfo.
 */
public final class SettingsObserver implements Observer {
  public SettingsObserver(ToggleButton toggleButton, ToggleButton toggleButton1, ToggleButton toggleButton2, ToggleButton toggleButton3, ToggleButton toggleButton4, ToggleButton toggleButton5, ToggleButton toggleButton6, ToggleButton toggleButton7, ToggleButton toggleButton8, Spinner spinner2, Spinner spinner3, Spinner spinner4) {
      this.winOnDrawToggle = toggleButton;
      this.kongBonusToggle = toggleButton1;
      this.pureHandToggle = toggleButton2;
      this.allPungsToggle = toggleButton3;
      this.dealerDoubleToggle = toggleButton4;
      this.riichiToggle = toggleButton5;
      this.flowerToggle = toggleButton6;
      this.hiddenHandToggle = toggleButton7;
      this.ponToggle = toggleButton8;
      this.windSpinner = spinner2;
      this.seatSpinner = spinner3;
      this.lengthSpinner = spinner4;
  }

  public final ToggleButton winOnDrawToggle;
  public final ToggleButton kongBonusToggle;
  public final ToggleButton pureHandToggle;
  public final ToggleButton allPungsToggle;
  public final ToggleButton dealerDoubleToggle;
  public final ToggleButton riichiToggle;
  public final ToggleButton flowerToggle;
  public final ToggleButton hiddenHandToggle;
  public final ToggleButton ponToggle;
  public final Spinner windSpinner;
  public final Spinner seatSpinner;
  public final Spinner lengthSpinner;

  @Override
  public final void onChanged(Object t) {
    ExtraInfo info = (ExtraInfo) t;
    // A null value throws here, before any widget is touched.
    info.toString();
    // setChecked fires an OnCheckedChangeListener only when the state actually changes.
    // OnClickListeners are not fired at all.
    winOnDrawToggle.setChecked(info.byDiscard);
    kongBonusToggle.setChecked(info.bySelfDrawn);
    pureHandToggle.setChecked(info.byLastTile);
    allPungsToggle.setChecked(info.isRiichi);
    dealerDoubleToggle.setChecked(info.isDoubleRiichi);
    riichiToggle.setChecked(info.isIppatsu);
    flowerToggle.setChecked(info.byLastTileClaim);
    hiddenHandToggle.setChecked(info.byRobKong);
    ponToggle.setChecked(info.byReplacementTile);
    String[] winds = ExtraInfo.WINDS;
    // Wind and seat both index into ExtraInfo.WINDS, so the stored strings must match those
    // entries exactly.
    windSpinner.setSelection(Arrays.asList(winds).indexOf(info.prevalentWind));
    seatSpinner.setSelection(Arrays.asList(winds).indexOf(info.seatWind));
    // flowersCount is used directly as the spinner position, matching how SpinnerIndexListener
    // stores it.
    lengthSpinner.setSelection(info.flowersCount);
  }
}
