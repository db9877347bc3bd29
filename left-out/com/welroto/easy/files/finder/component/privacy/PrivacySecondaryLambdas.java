/*
 * Holds the second pair, kinds 2 and 3: moreLambda wraps the "More" icon body and unlockLambda the
 * unlock text body, each built once at class load with a distinct fixed int.
 */
package com.welroto.easy.files.finder.component.privacy;

public abstract class PrivacySecondaryLambdas {
    public static final androidx.compose.runtime.internal.a_2 moreLambda;
    public static final androidx.compose.runtime.internal.a_2 unlockLambda;

    static {
        PrivacyContentLambda privacyContentLambda = PrivacyContentLambda.moreLambda2;
        moreLambda = new androidx.compose.runtime.internal.a_2(-400899020, privacyContentLambda, false);

        PrivacyContentLambda privacyContentLambda2 = PrivacyContentLambda.unlockLambda2;
        unlockLambda = new androidx.compose.runtime.internal.a_2(1045448748, privacyContentLambda2, false);
    }
}
