package reactive

import io.reactivex.rxjava3.functions.Consumer

/** An Rx consumer that takes a value of any type (results or errors of a request). */
interface ConsumerCallback : Consumer<Any>
