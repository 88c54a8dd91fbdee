/*
 * Masks password text by wrapping the platform's transformed text, so each character reads as a
 * filled circle while the length follows the real text.
 */
package support;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class MaskedPasswordTransformation extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence charSequence, View view) {
        return new MaskedCharSequence(super.getTransformation(charSequence, view));
    }

    private static class MaskedCharSequence implements CharSequence {

        private CharSequence mWrappedSequence;

        public MaskedCharSequence(CharSequence wrapped) {
            mWrappedSequence = wrapped;
        }

        @Override
        public char charAt(int i) {
            // The index is ignored and not checked against length, so the platform's own mask
            // characters are replaced too.
            return '\u25CF';
        }

        @Override
        public int length() {
            return mWrappedSequence.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Slices come from the wrapped text, so callers using subSequence see the platform's
            // characters rather than circles.
            return mWrappedSequence.subSequence(start, end);
        }
    }
}
