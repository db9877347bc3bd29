package flags

/** True while another full-screen ad is on screen, so the app open ad does not open over it. */
object FullScreenAdState {
    var isShowing: Boolean = false
}
