package com.welroto.easy.files.finder.screen.main

// The seeker-size role of the merged CardContent (kind else); the card bodies are built in
// src/main/java. It comes back with the seeker.
            else -> {
                // p2 is cast twice, to k_2 and then to o_2; a composer of another type throws
                // ClassCastException here.
                val scope = p1 as q_2
                val l = p2 as androidx.compose.runtime.k_2
                (p3 as Number).toInt()
                val composer = l as o_2
                // R with this key is paired with the p(false) just before the return. Any early
                // return must keep the pair.
                composer.R(569776184)
                val modifier = androidx.compose.ui.n_2.a
                // data must be a SeekerSizes in this branch.
                val ThumbSize = (data as SeekerSizes).rememberThumbSize(composer).value as R.e_2
                val doubledThumb = R.e_2(ThumbSize.a * 2)
                val minHeight = R.e_2(SeekerDefaults.minHeight)
                // Height is the larger of twice the thumb size and SeekerDefaults.minHeight. A
                // thumb of 10 gives 20, so with a minHeight of 24 the height is 24.
                val coerceAtLeast = (if (doubledThumb.compareTo(minHeight) < 0) minHeight else doubledThumb).a
                // Only the larger height from the comparison goes into the modifier; the width
                // always comes from SeekerDefaults.width.
                val modifier1 = w0_2.q(w0_2.e(modifier, 0f, coerceAtLeast, 1), SeekerDefaults.width, 0f, 2)
                composer.p(false)
                return modifier1
            }
