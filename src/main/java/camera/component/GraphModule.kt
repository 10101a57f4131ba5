package camera.component

/** Builds camera graphs for the use cases; the app-level one has no [component]. */
class GraphModule(
    @JvmField val appComponent: CameraAppComponent,
    @JvmField val kind: Int,
    @JvmField val component: CameraComponent?
)
