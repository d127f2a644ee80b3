/*
 * Applies the stored enabled flag to the activity's preview options. Only when a previewer exists
 * does it close that previewer and build a new FramePreviewer on the same overlay. With no
 * previewer, nothing changes, not even the option.
 */
package app.detection.tasks;

import ai.weng.mahjongbroker.detection.DetectorActivity;

import preview.FramePreviewer;
import preview.holder.PreviewHolder;

public final class PreviewToggleTask implements Runnable {
    public final DetectorActivity activity;
    public final boolean enabled;

    @Override
    public final void run() {
        PreviewHolder holder = activity.previewHolder;
        if (holder.previewer != null) {
            // Recreate the previewer so the changed option takes effect.
            holder.options.enabled = enabled;
            // The old previewer is closed before its replacement is created on the same overlay.
            holder.previewer.close();
            holder.previewer = new FramePreviewer(holder.overlay, holder.options);
        }
    }

    public PreviewToggleTask(DetectorActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }
}
