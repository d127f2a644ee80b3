/*
 * Copies an emitted ExtraInfo onto the settings controls. Nine toggles take their checked state
 * from the matching flags, and three spinners take their selection from the two winds and the
 * flowers count. setChecked can fire any OnCheckedChangeListener attached to a toggle, so an
 * update here may cause such a listener to write the flags again.
 */
package app.listener;

import android.widget.Spinner;
import android.widget.ToggleButton;

import androidx.lifecycle.Observer;

import app.model.ExtraInfo;

import java.util.Arrays;

/**
 * Observer is declared without a type argument, so any emitted value that is not an ExtraInfo
 * fails the cast in onChanged.
 */
public final class SettingsObserver implements Observer {
  public SettingsObserver(ToggleButton byDiscardToggle, ToggleButton selfDrawnToggle, ToggleButton lastTileToggle, ToggleButton riichiToggle, ToggleButton doubleRiichiToggle, ToggleButton ippatsuToggle, ToggleButton lastTileClaimToggle, ToggleButton robKongToggle, ToggleButton replacementTileToggle, Spinner prevalentWindSpinner, Spinner seatWindSpinner, Spinner flowersSpinner) {
      this.byDiscardToggle = byDiscardToggle;
      this.selfDrawnToggle = selfDrawnToggle;
      this.lastTileToggle = lastTileToggle;
      this.riichiToggle = riichiToggle;
      this.doubleRiichiToggle = doubleRiichiToggle;
      this.ippatsuToggle = ippatsuToggle;
      this.lastTileClaimToggle = lastTileClaimToggle;
      this.robKongToggle = robKongToggle;
      this.replacementTileToggle = replacementTileToggle;
      this.prevalentWindSpinner = prevalentWindSpinner;
      this.seatWindSpinner = seatWindSpinner;
      this.flowersSpinner = flowersSpinner;
  }

  public final ToggleButton byDiscardToggle;
  public final ToggleButton selfDrawnToggle;
  public final ToggleButton lastTileToggle;
  public final ToggleButton riichiToggle;
  public final ToggleButton doubleRiichiToggle;
  public final ToggleButton ippatsuToggle;
  public final ToggleButton lastTileClaimToggle;
  public final ToggleButton robKongToggle;
  public final ToggleButton replacementTileToggle;
  public final Spinner prevalentWindSpinner;
  public final Spinner seatWindSpinner;
  public final Spinner flowersSpinner;

  @Override
  public final void onChanged(Object t) {
    ExtraInfo info = (ExtraInfo) t;
    byDiscardToggle.setChecked(info.byDiscard);
    selfDrawnToggle.setChecked(info.bySelfDrawn);
    lastTileToggle.setChecked(info.byLastTile);
    riichiToggle.setChecked(info.isRiichi);
    doubleRiichiToggle.setChecked(info.isDoubleRiichi);
    ippatsuToggle.setChecked(info.isIppatsu);
    lastTileClaimToggle.setChecked(info.byLastTileClaim);
    robKongToggle.setChecked(info.byRobKong);
    replacementTileToggle.setChecked(info.byReplacementTile);
    String[] winds = ExtraInfo.WINDS;
    // Each wind spinner is positioned at the wind's index in ExtraInfo.WINDS, so the spinner
    // entries must follow that array's order. A wind missing from the array gives -1.
    prevalentWindSpinner.setSelection(Arrays.asList(winds).indexOf(info.prevalentWind));
    seatWindSpinner.setSelection(Arrays.asList(winds).indexOf(info.seatWind));
    // The spinner position equals the flowers count, the same mapping SpinnerIndexListener uses
    // when it writes the count back.
    flowersSpinner.setSelection(info.flowersCount);
  }
}
