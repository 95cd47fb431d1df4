package com.dradanor.orunningplus.function.contact

import com.dradanor.db.model.ContactModel
import io.realm.kotlin.MutableRealm

/** Stores a picked contact and lists it (the screen refuses it past the watch's limit or twice). */
private fun MutableRealm.importContact(activity: ContactActivity, model: ContactModel) {
    val before = activity.contactList.size
    ContactActivity.addContact(model, activity)
    if (activity.contactList.size > before) activity.contactList[before] = copyToRealm(model)
}

/** The SOS contact picked on the contacts screen (its photo address marks it as the SOS contact). */
class SingleContactImportCallback(
    private val activity: ContactActivity,
    private val photo: String?,
    private val number: String,
    private val name: String
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        realm.query(ContactModel::class, "contactId != $0", "").find().forEach { old ->
            activity.contactList.removeAll { it.contactId == old.contactId }
            realm.delete(old)
        }
        realm.importContact(activity, ContactModel().apply {
            contactId = photo ?: number
            this.name = this@SingleContactImportCallback.name
            phone = number
        })
    }
}

/** A phone contact picked on the contacts screen. */
class ContactNameImportCallback(
    private val activity: ContactActivity,
    private val name: String,
    private val number: String,
    private val photo: String?
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        realm.importContact(activity, ContactModel().apply {
            this.name = this@ContactNameImportCallback.name
            phone = number
        })
    }
}

/** The contacts ticked on the contact list screen. */
class ContactListImportCallback(private val list: List<PhoneNumberModel>?, private val activity: ContactActivity) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        list?.forEach { picked ->
            realm.importContact(activity, ContactModel().apply {
                name = picked.name
                phone = picked.phone
            })
        }
    }
}

/** With SOS contacts on: the import button is offered while no SOS contact is stored. */
class LoadSosContactsCallback(private val activity: ContactActivity) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        val hasSos = realm.query(ContactModel::class, "contactId != $0", "").find().isNotEmpty()
        activity.mBind.importButton.visibility = if (hasSos) android.view.View.GONE else android.view.View.VISIBLE
    }
}
