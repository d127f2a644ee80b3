package preview.holder;

import ai.weng.mahjongbroker.detection.customview.OverlayView;

import preview.FramePreviewer;

/**
 * The camera screen's frame previewer with what it is made from (the overlay it draws on and its
 * options), so that PreviewToggleTask can make it anew.
 */
public class PreviewHolder {
    public OverlayView overlay;
    public final FramePreviewer.Options options = new FramePreviewer.Options();
    public FramePreviewer previewer;
}
