// Stand-in for realm-android-library's model types: io.realm.RealmModel, RealmObject, RealmList and Sort.
package io.realm

interface RealmModel

abstract class RealmObject : RealmModel

class RealmList<E> : ArrayList<E>()

enum class Sort { ASCENDING, DESCENDING }
