/*
 * Holds the third pair, kinds 4 and 5, wrapping the "More" icon body and the unlock text body in
 * a_2 objects that are created once during static initialization.
 */
package com.welroto.easy.files.finder.component.privacy;

public abstract class PrivacyTertiaryLambdas {
    public static final androidx.compose.runtime.internal.a_2 moreLambda;
    public static final androidx.compose.runtime.internal.a_2 unlockLambda;

    static {
        PrivacyContentLambda privacyContentLambda = PrivacyContentLambda.moreLambda3;
        moreLambda = new androidx.compose.runtime.internal.a_2(125406315, privacyContentLambda, false);

        PrivacyContentLambda privacyContentLambda2 = PrivacyContentLambda.unlockLambda3;
        unlockLambda = new androidx.compose.runtime.internal.a_2(2087467891, privacyContentLambda2, false);
    }
}
