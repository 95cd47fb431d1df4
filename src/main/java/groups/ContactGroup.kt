package groups

import com.dradanor.db.model.ContactModel

/** The phone contacts whose names start with one letter (header; "#" for the rest). */
class ContactGroup(val header: String, val children: MutableList<ContactModel>?)
