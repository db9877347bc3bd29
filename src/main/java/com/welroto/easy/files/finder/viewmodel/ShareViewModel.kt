package com.welroto.easy.files.finder.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.navigation.routes.ImageScreen

/** The file the player shows, once storage access allows it: title and path. */
class ShareViewModel : ViewModel() {
    val sharedItem = MutableLiveData<ImageScreen>()
}
