/*
 * Supplies the IO and main coroutine dispatchers to dependency injection, told apart by the "io"
 * and "main" qualifier names.
 */
package io.didomi.sdk

import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import javax.inject.Named

@Module
internal object CoroutineDispatcherModule {
    @Provides
    @Named("io")
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Provides
    @Named("main")
    fun provideMainDispatcher(): CoroutineDispatcher = Dispatchers.Main
}
