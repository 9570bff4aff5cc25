package br.com.zenroza.joinin.rep

import androidx.lifecycle.SavedStateHandle
import br.com.zenroza.joinin.rep.domain.clockin.User
import br.com.zenroza.joinin.rep.util.ISharedPreferencesUtils
import br.com.zenroza.joinin.rep.ui.identification.IdentificationMethod
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric starts the Application named in the manifest; every definition of its Koin modules
 * must then resolve.
 */
@RunWith(RobolectricTestRunner::class)
class JoinInApplicationTest {

    /**
     * Stopping Koin lets the next test's Application start it again.
     */
    @After
    fun tearDown() = stopKoin()

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyKoinDefinitionResolves() {
        // Without JoinInApplication, no Koin modules would be loaded, and the loop below would
        // prove nothing.
        assertTrue(RuntimeEnvironment.getApplication() is JoinInApplication)
        val koin = GlobalContext.get()
        // "initialUrl" yields the stored base URL, which only exists once logged in.
        koin.get<ISharedPreferencesUtils>().setBaseUrl("http://127.0.0.1:1/")
        // The view models that read navigation arguments get them as the NavHost would hand them.
        val handle = SavedStateHandle(
            mapOf(
                "mode" to IdentificationMethod.BADGE,
                "user" to User(1, "Ana", null, "tok", true),
                "accessName" to "REP 1",
                "accountUuid" to "acc"
            )
        )
        // One definition can be registered under several keys, e.g. secondary types. distinct
        // resolves each definition only once.
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        // Keeps an empty or partly loaded registry from passing trivially.
        assertTrue(definitions.size >= 20)
        // Every definition gets the same parameters, and those that take none leave them unused.
        definitions.forEach { def ->
            assertNotNull(def.toString(), koin.get<Any>(def.primaryType, def.qualifier) { parametersOf(handle) })
        }
    }
}
