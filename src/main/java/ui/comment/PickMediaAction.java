/*
 * Click handler that opens a picker through one captured ManagedActivityResultLauncher, with kind
 * choosing what the picker asks for.
 */
package ui.comment;

import androidx.activity.compose.ManagedActivityResultLauncher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly;

import androidx.activity.result.PickVisualMediaRequest;

public final class PickMediaAction implements Function0 {
    // Selects which launch request is sent.
    public final int kind;
    /**
     * The launcher is raw-typed, which is what lets this one field take both MIME strings and a
     * PickVisualMediaRequest. The launcher's own contract must accept whichever input the chosen
     * kind sends.
     */
    public final ManagedActivityResultLauncher $imageLauncher;

    public PickMediaAction(ManagedActivityResultLauncher imageLauncher, int kind) {
        this.kind = kind;
        this.$imageLauncher = imageLauncher;
    }

    @Override
    public final Object invoke() {
        // Kind 1 sends an image-only PickVisualMediaRequest and kind 2 asks for audio. Every other kind
        // requests any image MIME type. The one launcher receives both strings and requests.
        switch (this.kind) {
            case 0:
                this.$imageLauncher.launch("image/*");
                return Unit.INSTANCE;
            case 1: {
                ManagedActivityResultLauncher launcherAdapter = this.$imageLauncher;
                ImageOnly mode = ImageOnly.INSTANCE;
                // The request carries ImageOnly as its media type rather than a MIME string, so
                // the picker is limited to images.
                PickVisualMediaRequest.Builder request = new PickVisualMediaRequest.Builder();
                request.setMediaType(mode);
                launcherAdapter.launch(request.build());
                return Unit.INSTANCE;
            }
            case 2:
                this.$imageLauncher.launch("audio/*");
                return Unit.INSTANCE;
            case 3:
                this.$imageLauncher.launch("image/*");
                return Unit.INSTANCE;
            default:
                this.$imageLauncher.launch("image/*");
                return Unit.INSTANCE;
        }
    }
}
