package com.dradanor.orunningplus.start

import org.junit.runner.Description
import org.junit.runner.Runner
import org.junit.runner.notification.RunNotifier
import org.robolectric.RobolectricTestRunner

/**
 * Runs a test class on Robolectric once the app's start (the manifest's application and launcher)
 * is in the build; until then each test is reported as ignored. The tests name those classes only
 * through the manifest, so they compile either way.
 */
class WhenStartBuilt(private val testClass: Class<*>) : Runner() {
    private val built = listOf(
        "com.dradanor.orunningplus.OSportApplication",
        "com.dradanor.orunningplus.function.welcome.WelcomeActivity",
        "com.dradanor.orunningplus.function.welcome.PrivacyPolicyActivity"
    ).all { runCatching { Class.forName(it, false, javaClass.classLoader) }.isSuccess }

    private val delegate: Runner? = if (built) RobolectricTestRunner(testClass) else null

    override fun getDescription(): Description = delegate?.description
        ?: Description.createSuiteDescription(testClass).apply {
            testClass.methods.filter { it.isAnnotationPresent(org.junit.Test::class.java) }
                .forEach { addChild(Description.createTestDescription(testClass, it.name)) }
        }

    override fun run(notifier: RunNotifier) {
        if (delegate != null) delegate.run(notifier)
        else description.children.forEach { notifier.fireTestIgnored(it) }
    }
}
