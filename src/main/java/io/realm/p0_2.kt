package io.realm

/** A RealmList, under the name the track writer gives it. */
typealias p0_2<E> = RealmList<E>
