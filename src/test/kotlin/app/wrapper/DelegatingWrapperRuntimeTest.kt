package app.wrapper

import android.os.SystemClock
import eventstore.SchemaManager
import inject.ValueFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import transport.CreationContextFactory

@RunWith(RobolectricTestRunner::class)
class DelegatingWrapperRuntimeTest {
    @Test
    fun get() {
        val ctx = RuntimeEnvironment.getApplication()
        val f = ValueFactory(0, ctx)
        val cc = DelegatingWrapper(2, f).get() as CreationContextFactory
        assertSame(ctx, cc.context)
        assertTrue(cc.wallClock.getTime() - System.currentTimeMillis() in -1000..0)
        assertEquals(SystemClock.elapsedRealtime(), cc.monotonicClock.getTime())
        val sm = DelegatingWrapper(9, f).get() as SchemaManager
        assertEquals("com.google.android.datatransport.events", sm.databaseName)
        assertEquals(SchemaManager.SCHEMA_VERSION, sm.readableDatabase.version)
    }
}
