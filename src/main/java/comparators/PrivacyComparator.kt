package comparators

import com.welroto.easy.files.finder.model.PrivacyModel

/** Orders the vault list newest first by [PrivacyModel.addedAt]; [kind] is the caller's slot number. */
class PrivacyComparator(val kind: Int) : Comparator<PrivacyModel> {
    override fun compare(a: PrivacyModel, b: PrivacyModel): Int = b.addedAt.compareTo(a.addedAt)
}
