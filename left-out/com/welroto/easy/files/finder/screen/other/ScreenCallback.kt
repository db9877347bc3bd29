package com.welroto.easy.files.finder.screen.other

// Kind 0 of the merged ScreenCallback: a player lifecycle observer built from obfuscated
// lifecycle classes; nothing builds it with kind 0 (VideoPlayScreen observes the lifecycle itself).
import androidx.compose.animation.c_2
import androidx.lifecycle.v_2

            0 -> {
                // first, second and third must be a LifecycleOwner, an ExoPlayer and a
                // MutableState<Boolean>; any other type throws ClassCastException before the
                // observer is made.
                val lifecycleOwner =  first as LifecycleOwner
                val exoPlayer = second as ExoPlayer
                val isButtonPause = third as MutableState<Boolean>
                val observer = v_2(exoPlayer, 1, isButtonPause)
                // The observer is added here, and the object built from the same owner, observer
                // and player is returned to the caller instead of Unit.
                lifecycleOwner.lifecycle.a(observer)
                return c_2(lifecycleOwner, 5, observer, exoPlayer)
            }

