/*
 * Draws one of two pieces of menu content, picked by the index given at construction. Even indexes
 * 0 to 6 show the More icon from AppUtils.getMoreVertIcon() through e1_2.b, and every other index
 * shows the text "Lock in Private Folder" through q3_2.b. Eight shared instances cover indexes 0
 * to 7, one More and one lock instance for each holder class. Before drawing, each branch checks
 * the second argument and the composer, and may call only L() instead.
 */
package com.welroto.easy.files.finder.component.main;

import androidx.compose.material3.e1_2;
import androidx.compose.material3.q3_2;
import androidx.compose.runtime.k_2;
import androidx.compose.runtime.o_2;
import androidx.compose.ui.graphics.w_2;

import functions.Callback2;

import app.util.AppUtils;

public final class MainScreenLambda implements Callback2 {
    /**
     * Fixed at construction. Index 7 and any value outside 0 to 6, for example 8 or -1, land in
     * the default branch and draw the lock text.
     */
    public final int index;

    /**
     * Used in pairs: One by MainTopBarComposables, Two by MainMenuComposables, Three by
     * DialogCallbacks and Four by MainSheetComposables.
     */
    public static final MainScreenLambda moreLambdaOne = new MainScreenLambda(0);
    public static final MainScreenLambda lockLambdaOne = new MainScreenLambda(1);

    public static final MainScreenLambda moreLambdaTwo = new MainScreenLambda(2);
    public static final MainScreenLambda lockLambdaTwo = new MainScreenLambda(3);

    public static final MainScreenLambda moreLambdaThree = new MainScreenLambda(4);
    public static final MainScreenLambda lockLambdaThree = new MainScreenLambda(5);

    public static final MainScreenLambda moreLambdaFour = new MainScreenLambda(6);
    public static final MainScreenLambda lockLambdaFour = new MainScreenLambda(7);

    public MainScreenLambda(int index) {
        this.index = index;
    }

    /**
     * The first argument must be a k_2 and the second a Number, or the casts throw
     * ClassCastException; every branch returns kotlin.w_2.a.
     */
    @Override
    public final Object invoke(Object object, Object object2) {
        k_2 composer;

        switch (index) {
            case 0: {
                composer = (k_2) object;
                // The second argument is masked with 11 (binary 1011) and compared with 2. Flags 2
                // or 6 give 2 and lead to the x() check, while 3 gives 3 and always draws. When
                // both tests pass, only L() runs and nothing is drawn.
                if ((((Number) object2).intValue() & 11) == 2 && ((o_2) composer).x()) {
                    ((o_2) composer).L();
                } else {
                    // The same call with the same arguments appears in cases 2, 4 and 6, so the
                    // More content does not differ between instances.
                    e1_2.b(AppUtils.getMoreVertIcon(), "More", null, w_2.b, composer, 3120, 4);
                }

                return kotlin.w_2.a;
            }
            case 1: {
                composer = (k_2) object;
                if ((((Number) object2).intValue() & 11) == 2 && ((o_2) composer).x()) {
                    ((o_2) composer).L();
                } else {
                    // The same text call recurs in case 3, case 5 and the default branch, so every
                    // lock instance draws the same content.
                    q3_2.b("Lock in Private Folder", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                            0, 0, null, null, composer, 6, 0, 131070);
                }

                return kotlin.w_2.a;
            }
            case 2: {
                composer = (k_2) object;
                if ((((Number) object2).intValue() & 11) == 2 && ((o_2) composer).x()) {
                    ((o_2) composer).L();
                } else {
                    e1_2.b(AppUtils.getMoreVertIcon(), "More", null, w_2.b, composer, 3120, 4);
                }

                return kotlin.w_2.a;
            }
            case 3: {
                composer = (k_2) object;
                if ((((Number) object2).intValue() & 11) == 2 && ((o_2) composer).x()) {
                    ((o_2) composer).L();
                } else {
                    q3_2.b("Lock in Private Folder", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                            0, 0, null, null, composer, 6, 0, 131070);
                }

                return kotlin.w_2.a;
            }
            case 4: {
                composer = (k_2) object;
                if ((((Number) object2).intValue() & 11) == 2 && ((o_2) composer).x()) {
                    ((o_2) composer).L();
                } else {
                    e1_2.b(AppUtils.getMoreVertIcon(), "More", null, w_2.b, composer, 3120, 4);
                }

                return kotlin.w_2.a;
            }
            case 5: {
                composer = (k_2) object;
                if ((((Number) object2).intValue() & 11) == 2 && ((o_2) composer).x()) {
                    ((o_2) composer).L();
                } else {
                    q3_2.b("Lock in Private Folder", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                            0, 0, null, null, composer, 6, 0, 131070);
                }

                return kotlin.w_2.a;
            }
            case 6: {
                composer = (k_2) object;
                if ((((Number) object2).intValue() & 11) == 2 && ((o_2) composer).x()) {
                    ((o_2) composer).L();
                } else {
                    e1_2.b(AppUtils.getMoreVertIcon(), "More", null, w_2.b, composer, 3120, 4);
                }

                return kotlin.w_2.a;
            }
            default: {
                composer = (k_2) object;
                if ((((Number) object2).intValue() & 11) == 2 && ((o_2) composer).x()) {
                    ((o_2) composer).L();
                } else {
                    q3_2.b("Lock in Private Folder", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                            0, 0, null, null, composer, 6, 0, 131070);
                }
                return kotlin.w_2.a;
            }
        }
    }
}
