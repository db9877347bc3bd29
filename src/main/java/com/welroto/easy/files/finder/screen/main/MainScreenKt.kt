/*
 * Builds the home screen from the data partition's storage figures and five media lists. On every
 * composition, StatFs reads the free and total bytes of the data directory; these become a used
 * fraction for the ring indicator, a rounded percent label and GB labels. The non-null file sizes
 * in each list are summed into a category tile, and tapping a tile navigates to a type-keyed
 * route. A boolean state links the overflow IconButton to its DropdownMenu. If
 * SupportUtils.isAvailable fails, the activity is finished once composition is applied. The view
 * model's video and banner content sit below the scrolling area.
 */
package com.welroto.easy.files.finder.screen.main

import android.content.Intent
import android.os.Environment
import android.os.StatFs
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.res.stringResource
import app.navigation.routes.SelectTypeScreenRoutes
import com.welroto.easy.files.finder.MainActivity
import com.welroto.easy.files.finder.R
import com.welroto.easy.files.finder.component.main.InfoRow
import com.welroto.easy.files.finder.component.privacy.moreContent
import com.welroto.easy.files.finder.model.FileModel
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import app.support.SupportUtils.BannerContent
import app.support.SupportUtils.dimenResToDp
import app.support.SupportUtils.formatFileSize
import app.support.SupportUtils.videoScreenContent
import layout.VerticalSpacer as VerticalSpace
import app.support.SupportUtils
import theme.primaryColor
import theme.progressTextColor
import theme.textColor

/**
 * The composition's LocalContext must be a MainActivity, and the list parameters may hold null
 * entries, which are dropped before their sizes are summed.
 */
@Composable
fun MainScreenContent(
    navHostController: NavHostController,
    videoList: List<FileModel?>,
    imageList: List<FileModel?>,
    audioList: List<FileModel?>,
    docList: List<FileModel?>,
    zipList: List<FileModel?>,
    bannerViewModel: MediaViewModel
) {
    val context = LocalContext.current
    // This is an unchecked cast, so it throws ClassCastException when the composable runs under
    // any other context, for example a wrapped context.
    val activity = context as MainActivity
    // Both holders are rewritten during every composition from the fresh StatFs reading, so they
    // always match the latest query. The float holds a 0..1 fraction, and the string holds the
    // rounded percent.
    val usedStoragePercentage = remember { mutableFloatStateOf(0f) }
    val usedStoragePercent = remember { mutableStateOf("") }
    // StatFs is not remembered, so the filesystem is queried again on each recomposition of this
    // function.
    val stat = StatFs(Environment.getDataDirectory().absolutePath)
    val bytesAvailable = stat.blockSizeLong * stat.availableBlocksLong
    val bytesTotal = stat.blockSizeLong * stat.blockCountLong
    // Dividing by 1073741824, which is 1024³, gives binary gigabytes. For example, 17179869184
    // available bytes gives 16.0.
    val availableGB = bytesAvailable / 1073741824.0
    // Worked case: totalGB 64.0 and availableGB 16.0 give 100 - 25 = 75.0 used. These are Double
    // divisions, so a zero total produces NaN or Infinity instead of an exception.
    val totalGB = bytesTotal / 1073741824.0
    // Used share of the data partition, in percent
    val usedPercentage: Double = 100 - (availableGB / totalGB * 100)

    // This check runs on every composition; when it fails, the finish runs after this pass, which
    // still composes.
    if (!SupportUtils.isAvailable(context)) {
        SideEffect {
            activity.finish()
        }
    }

    // With usedPercentage 74.6, the fraction becomes 0.746 and "%.0f" rounds the label to "75".
    // Both values use the same StatFs snapshot.
    usedStoragePercentage.floatValue = (usedPercentage / 100).toFloat()
    usedStoragePercent.value = "%.0f".format(usedPercentage)
    // This is set to true by the IconButton and to false on dismiss. moreContent can also set it
    // through its callback.
    var moreDialogVisible by remember { mutableStateOf(false) }

    Column {

        // navigationBarsPadding consumes the navigation-bar insets for this column's content, so
        // the inner column's own navigationBarsPadding adds no second inset.
        Column(
            Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = dimenResToDp(id = R.dimen.screen_padding))
        ) {

            // Use Case: Title
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(dimenResToDp(id = R.dimen.home_title_height)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.storage),
                    color = primaryColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // Use Case: More Option
                Box {
                    IconButton(onClick = { moreDialogVisible = true }) {
                        Icon(Icons.Default.MoreVert, contentDescription = null)
                    }
                    DropdownMenu(
                        expanded = moreDialogVisible,
                        onDismissRequest = { moreDialogVisible = false },
                        modifier = Modifier.background(Color.White, RectangleShape)
                    ) {
                        // The lambda passes moreContent's Boolean straight into the visibility
                        // state, which lets a menu entry close the menu by calling it with false.
                        moreContent(context) {
                            moreDialogVisible = it
                        }
                    }
                }
            }
            // Only this inner column scrolls, so the title row with the overflow menu stays fixed
            // above it.
            Column(
                Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .verticalScroll(rememberScrollState())
            ) {
                /**Use Case: Storage Item Layout**/
                Row(
                    Modifier.padding(top = dimenResToDp(id = R.dimen.screen_padding)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Use Case: PieChart
                    Box(Modifier.size(dimenResToDp(id = R.dimen.storage_ring)), contentAlignment = Alignment.Center) {
                        // The indicator receives the 0..1 fraction, for example 0.75 for 75 %
                        // used.
                        StorageProgressIndicator(usedStoragePercentage.floatValue)
                        Box(
                            Modifier
                                .size(dimenResToDp(id = R.dimen.storage_inner_circle))
                                .background(textColor, shape = RoundedCornerShape(50)),
                            contentAlignment = Alignment.Center
                        ) {
                            // The percent string from the state is shown with a "%" suffix, for
                            // example "75%".
                            Text(text = "${usedStoragePercent.value}%", color = progressTextColor, fontSize = 25.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                    //Use Case: Free Space Use Case
                    Column(Modifier.padding(start = dimenResToDp(id = R.dimen.space_medium))) {
                        // "%.1f" uses the default locale, so the decimal separator can be a comma.
                        // For example, 16.04 is shown as "16.0 GB" or "16,0 GB".
                        val freeSpaceUsed = "%.1f GB".format(availableGB)
                        Text(text = freeSpaceUsed, fontSize = 47.sp, fontWeight = FontWeight.Bold, color = primaryColor)
                        val usedSpaceText = "Total storage: " + "%.1f GB".format(totalGB)
                        Text(text = usedSpaceText, fontSize = 16.sp, fontWeight = FontWeight.Bold, color = primaryColor)
                    }

                    // This label is the third child of the row, so it sits after the column that
                    // holds both GB texts.
                    Text(text = "free", fontSize = 16.sp, fontWeight = FontWeight.Bold, color = primaryColor)

                }
                VerticalSpace(20)

                Text(text = "All Media", fontSize = 20.sp, fontWeight = FontWeight.Bold, color = primaryColor)

                //Use Case : Category
                // Use Case: Video
                Row(
                    modifier = Modifier
                        .padding(top = dimenResToDp(id = R.dimen.section_top))
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(dimenResToDp(id = R.dimen.tile_spacing))
                ) {
                    // Modifier.weight comes from RowScope. Every tile in this row shares the same
                    // 1f weight, so the three tiles get equal widths.
                    val weight = Modifier.weight(1f)

                    // Null entries are filtered out before summing, so an empty or all-null list
                    // sums to 0 before formatFileSize formats it.
                    val videoTotalSize = videoList.filterNotNull().sumOf { it.fileSize }
                    InfoRow(
                        modifier = weight,
                        iconResId = R.drawable.ic_videos,
                        title = "Videos",
                        size = formatFileSize(videoTotalSize),
                        onClick = {
                            Intent(context, activity.javaClass).apply {
                                putExtra("showAd", true)
                            }.also {
                                // The type selects the category screen's lists.
                                navHostController.navigate(SelectTypeScreenRoutes("video")) {
                                    activity.navController
                                }
                            }
                        }
                    )
                    // The images tile follows the video tile's pattern, using its own list and the
                    // route type "image".
                    val imageTotalSize = imageList.filterNotNull().sumOf { it.fileSize }
                    InfoRow(
                        modifier = weight,
                        iconResId = R.drawable.ic_images,
                        title = "Images",
                        size = formatFileSize(imageTotalSize),
                        onClick = {
                            Intent(context, activity.javaClass).apply {
                                putExtra("showAd", true)
                            }.also {
                                navHostController.navigate(SelectTypeScreenRoutes("image")) {
                                    activity.navController
                                }
                            }
                        }
                    )

                    // The audio total comes from audioList only. The route type "audio" picks the
                    // category screen's audio list.
                    val audioTotalSize = audioList.filterNotNull().sumOf { it.fileSize }
                    InfoRow(
                        modifier = weight,
                        iconResId = R.drawable.ic_audio,
                        title = "Audio",
                        size = formatFileSize(audioTotalSize),
                        onClick = {
                            Intent(context, activity.javaClass).apply {
                                putExtra("showAd", true)
                            }.also {
                                navHostController.navigate(SelectTypeScreenRoutes("audio")) {
                                    activity.navController
                                }
                            }
                        }
                    )
                }
                Row(
                    modifier = Modifier
                        .padding(top = dimenResToDp(id = R.dimen.tile_spacing))
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(dimenResToDp(id = R.dimen.tile_spacing))
                ) {
                    // The second row uses the same weight scheme as the first. Two tiles and one
                    // weighted spacer make three equal slots, so these tiles line up under the
                    // first row's.
                    val weight = Modifier.weight(1f)

                    // The documents tile sums docList, and its route type is "doc" rather than the
                    // tile title.
                    val documentTotalSize = docList.filterNotNull().sumOf { it.fileSize }
                    InfoRow(
                        modifier = weight,
                        iconResId = R.drawable.ic_documents,
                        title = "Documents",
                        size = formatFileSize(documentTotalSize),
                        onClick = {
                            Intent(context, activity.javaClass).apply {
                                putExtra("showAd", true)
                            }.also {
                                navHostController.navigate(SelectTypeScreenRoutes("doc")) {
                                    activity.navController
                                }
                            }
                        }
                    )
                    // The zips tile sums zipList and navigates with the route type "zip".
                    val zipTotalSize = zipList.filterNotNull().sumOf { it.fileSize }
                    InfoRow(
                        modifier = weight,
                        iconResId = R.drawable.ic_zips,
                        title = "Zips",
                        size = formatFileSize(zipTotalSize),
                        onClick = {
                            Intent(context, activity.javaClass).apply {
                                putExtra("showAd", true)
                            }.also {
                                navHostController.navigate(SelectTypeScreenRoutes("zip")) {
                                    activity.navController
                                }
                            }
                        }
                    )
                    // This spacer fills the empty third slot so the two tiles keep a third of the
                    // width each.
                    Spacer(modifier = Modifier.weight(1f))

                }
                VerticalSpace(20)
                Text(text = "Other", fontSize = 18.sp, fontWeight = FontWeight.Bold, color = primaryColor)
                Row(
                    modifier = Modifier
                        .padding(top = dimenResToDp(id = R.dimen.section_top))
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(dimenResToDp(id = R.dimen.tile_spacing))
                ) {
                    val weight = Modifier.weight(1f)

                    // The Privacy tile has no list behind it, so its size text is the fixed "...".
                    // It navigates by the string route "enter_password", which must match a
                    // destination in the graph, or navigate throws IllegalArgumentException.
                    InfoRow(
                        modifier = weight,
                        iconResId = R.drawable.ic_lock,
                        title = "Privacy",
                        size = "...",
                        onClick = {
                            Intent(context, activity.javaClass).apply {
                                putExtra("showAd", true)
                            }.also {
                                navHostController.navigate("enter_password") {
                                    activity.navController
                                }
                            }
                        })
                    // These two weighted spacers take the remaining two thirds of the row, so the
                    // Privacy tile matches the width of the tiles above.
                    Spacer(modifier = Modifier.weight(1f))
                    Spacer(modifier = Modifier.weight(1f))

                }
            }
        }
        // Everything from here on is outside the padded column, so it spans the full width below
        // the scrolling content.
        VerticalSpace(5)
        // videoScreenContent and BannerContent receive the same MediaViewModel that was passed in
        // as bannerViewModel. They are composed in this order, with the video content above the
        // banner.
        videoScreenContent(bannerViewModel)
        BannerContent(bannerViewModel)
    }
}
