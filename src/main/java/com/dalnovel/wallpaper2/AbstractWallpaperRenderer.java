package com.dalnovel.wallpaper2;

import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_DEPTH_TEST;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glDisable;
import static android.opengl.GLES20.glEnableVertexAttribArray;
import static android.opengl.GLES20.glFrontFace;
import static android.opengl.GLES20.glViewport;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.opengl.GLES20;
import android.view.MotionEvent;
import android.widget.Toast;

import com.a.a.a.a.n;
import com.dalnovel.android.impl.gui.NotLicensedActivity;
import com.dalnovel.android.impl.gui.RetryLicenseCheckActivity;
import com.dalnovel.core.FpsCounter;
import com.dalnovel.core.GlException;
import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;
import com.dalnovel.core.wallpaper.WallpaperRenderer;
import com.dalnovel.core.xml.XmlParser;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.graphics.RenderSettings;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.geometry.Vector;
import com.dalnovel.input.Empty;
import com.dalnovel.input.GridPosition;
import com.dalnovel.input.PointerIds;
import com.dalnovel.input.PooledTouchEvent;
import com.dalnovel.input.TouchType;
import com.dalnovel.graphics.render.RenderPipeline;
import com.dalnovel.scene.graph.Scene;
import com.dalnovel.scene.parser.SceneParser;
import com.dalnovel.license.LicenseConfig;
import com.dalnovel.logging.Logger;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Base class of wallpaper renderers.
 *
 * <p>
 * Loads the scene, forwards touch and offset events to it, draws it each
 * frame and reacts to license check results.
 */
public abstract class AbstractWallpaperRenderer extends WallpaperRenderer
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /** Activity class name of the HTC launcher. */
    private static final String HTC_LAUNCHER_CLASS =
    "com.htc.launcher.Launcher";

    /** Broadcast action that this renderer registers a receiver for. */
    public static final String LICENSE_CHECK_ACTION = AbstractWallpaperRenderer.class.getName()
            + "-license-check";

    // flags for debugging
    private static final boolean TRACE_ENABLED = false;

    private static final boolean DEBUG_ENABLED = false;

    /** The logger of this class. */
    static final Logger LOG = Logger.getLogger("WallpaperRendererBase");

    /** Whether the HTC launcher is installed as a home application. */
    private boolean htcLauncherFound;

    /** Whether the HTC launcher is the default home application. */
    private boolean htcLauncherResolved;

    /**
     * Registered in onStart and unregistered in onStop, so each stop must follow a start.
     */
    private BroadcastReceiver screenReceiver = new LicenseCheckReceiver(this);

    /** Whether this application is licensed. */
    volatile boolean licensed = true;

    /** Lock guarding the pending license result. */
    Object licenseLock = new Object();

    /** The reason of the last denied license check. */
    int pendingLicenseReason;

    /** A toast that is cancelled when a license result arrives. */
    Toast pendingToast;

    /** Whether the license screen should be shown once visible again. */
    boolean pendingRetry = false;

    /** The context this renderer runs in. */
    private Context context;

    /** Whether resources were loaded on a created surface. */
    private boolean resourcesLoaded = false;

    LicenseConfig scrollTracker;

    private FpsCounter fpsCounter = new FpsCounter("fps");

    /** The render context. */
    protected RenderContext renderContext;

    /** The loaded scene. */
    protected Scene scene;

    /** The render pipeline of the loaded scene. */
    protected RenderPipeline pipeline;

    /** Touch event to re-use. */
    private final PooledTouchEvent touchEvent =
        PooledTouchEvent.obtain();

    /** Callback receiving license check results. */
    n licenseChecker;

    /** The license key given to this renderer. */
    private final String licenseKey;

    /**
     * Launcher detection runs once, here, from the given context.
     */
    public AbstractWallpaperRenderer(Context context, String licenseKey) {
        this.context = context;
        this.licenseKey = licenseKey;
        detectHtcLauncher(context);
    }

    /**
     * resolved is true only when the default home activity has the class HTC_LAUNCHER_CLASS. found
     * is also true when any home activity has that class. When no home activity exists, both are
     * false.
     */
    private void detectHtcLauncher(final Context context) {
        htcLauncherResolved = false;
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        final ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        htcLauncherResolved = info != null && HTC_LAUNCHER_CLASS.equals(info.activityInfo.name);
        htcLauncherFound = htcLauncherResolved;

        // fall back to searching the installed home applications
        if (!htcLauncherFound) {
            for (final ResolveInfo ri : packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                if (ri.activityInfo != null && HTC_LAUNCHER_CLASS.equals(ri.activityInfo.name)) {
                    htcLauncherFound = true;
                    break;
                }
            }
        }
    }

    static void resetStatics() {
    }

    void launchLicenseActivity(int reason) {
        // 291 is the response code that allows retrying the check
        Intent intent = new Intent().setComponent(new ComponentName(context,
            reason == 291 ? RetryLicenseCheckActivity.class
                    : NotLicensedActivity.class)
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Cancels the pending toast on the handler's thread.
     */
    void postToastCancel() {
        getHandler().post(new ToastCanceler(this));
    }

    protected final void updateFps(int fpsIdle, int fpsWhileScrolling) {
        // tell the surface view about the new framerate
        setFps(fpsIdle);
        LOG.info("Setting FPS to: " + fpsIdle);

        if (scene.getInputHandler() != null) {
            scene.getInputHandler().getPressEvents().add(renderContext.getInitEvents());
            // The scroll listener is only added when the two rates differ; otherwise the rate
            // stays at fpsIdle.
            if (fpsWhileScrolling != fpsIdle) {
                // listener for when user scrolls or comes to a stop
                Listener scrollListener = new DesktopScrollListener(this, fpsWhileScrolling, fpsIdle);
                scene.getInputHandler().getPressStateEvents().add(scrollListener);
            }
        }
    }

    private void markLicensed() {
        licensed = true;
    }

    /**
     * Whether the HTC launcher is installed.
     */
    private boolean isHtcLauncherFound() {
        return htcLauncherFound;
    }

    /**
     * Loads the scene description and keeps its scene and render pipeline.
     */
    private void loadScene() {
        SceneHolder holder;
        try {
            // The stream is closed in finally even when parsing throws. IOException is rethrown
            // unchecked.
            InputStream stream = renderContext.getLoader().openStream("/scene.xml");
            try {
                // The parser must return a SceneHolder; any other result type throws
                // ClassCastException.
                holder = (SceneHolder) XmlParser.parse(stream, SceneParser.class, renderContext);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        this.scene = holder.getSceneGraph();
        this.pipeline = holder.getPipeline();
    }

    private void drawFrame() {
        glClear(GL_COLOR_BUFFER_BIT);

        EventDispatcher restoreEvents = renderContext.getContextRestoreEvents();
        // The empty event is enqueued and flushed within the frame, so restore listeners run once
        // per frame.
        restoreEvents.enqueue(Empty.INSTANCE);
        restoreEvents.process();

        renderContext.getClock().update();
        Matrix4 world = Matrix4.obtain();
        // The node transforms are updated before the update command draws the passes.
        scene.getRoot().updateTransform(world);
        scene.getUpdateCommand().run();

        renderContext.getInitEvents().process();
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        drawFrame();
    }

    @Override
    public final void onTap(int x, int y) {
        // The same PooledTouchEvent is filled and posted for every tap and touch.
        touchEvent.setType(TouchType.TAP);
        Vector position = touchEvent.getPosition();
        position.setXY(x, y);
        // Screen coordinates are unprojected to scene coordinates before the event is posted.
        position = renderContext.getCamera().projectPoint(position);
        touchEvent.setPosition(position);
        renderContext.getDisposeEvents().post(touchEvent);
    }

    @Override
    public final void onTouch(MotionEvent event) {
        super.onTouch(event);

        // only the pointer with id 0 is forwarded
        int scrollPointerIndex = -1;

        // For DOWN and UP, only the pointer that changed counts, and only if its id is 0.
        // Secondary pointer actions and CANCEL leave the index at -1.
        final int actionCode = event.getActionMasked();
        if (actionCode == MotionEvent.ACTION_DOWN
                || actionCode == MotionEvent.ACTION_UP) {
            scrollPointerIndex = event.getActionIndex();
            if (event.getPointerId(scrollPointerIndex) != 0) {
                scrollPointerIndex = -1;
            }
        }

        if (actionCode == MotionEvent.ACTION_MOVE) {
            for (int i = 0; i < event.getPointerCount(); ++i) {
                if (event.getPointerId(i) == 0) {
                    scrollPointerIndex = i;
                    break;
                }
            }
        }

        // This also guards against an index at or beyond the pointer count.
        if (scrollPointerIndex < 0 || scrollPointerIndex >= event.getPointerCount()) {
            return;
        }

        TouchType type = TouchType.fromCode(actionCode);
        touchEvent.setType(type);
        Vector position = touchEvent.getPosition();
        // getX and getY can throw IllegalArgumentException for a bad index; the event is then
        // dropped.
        try {
            position.setXY(
                event.getX(scrollPointerIndex),
                event.getY(scrollPointerIndex));
        } catch (IllegalArgumentException e) {
            LOG.warn("Ignoring wierd exception from MotionEvent", e);
            return;
        }
        position = renderContext.getCamera().projectPoint(position);
        touchEvent.setPosition(position);
        renderContext.getDisposeEvents().post(touchEvent);
    }

    /**
     * Whether {@link #loadResources()} has run on a created surface.
     */
    protected final boolean areResourcesLoaded() {
        return resourcesLoaded;
    }

    /**
     * Creates the render context, loads the scene and renders its pipeline.
     */
    protected final void initialize(RenderSettings model) {

        // The render context must exist first, because loadScene opens the scene through its
        // loader.
        this.renderContext = new RenderContext(context, model);
        this.loadScene();
        pipeline.render();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LOG.info("Surface created");
        // resourcesLoaded is never reset, so loadResources runs only on the first surface creation.
        if (!resourcesLoaded) {
            loadResources();
            resourcesLoaded = true;
        }
        renderContext.getUpdateEvents().post(PointerIds.next());

        // GL state is set on every surface creation, since a new surface can come with a new GL
        // context. Nodes rely on attribute 0 being enabled here, and only toggle attributes 1 and
        // 2.
        glDisable(GL_DEPTH_TEST);
        GlException.check("glDisable(GL_DEPTH_TEST)");
        glFrontFace(GLES20.GL_CW);
        GlException.check("glFrontFace(GL_CW)");
        glEnableVertexAttribArray(0);
        GlException.check("glEnableVertexAttribArray(0)");
        glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GlException.check("glClearColor");
    }

    @Override
    public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
        glViewport(0, 0, width, height);
        renderContext.getViewport().resize(width, height);
        // The scene is resized before the size is posted, so listeners see the new dimensions.
        renderContext.getRenderEvents().post(GridPosition.of(width, height));
    }

    @Override
    public final void onStart() {
        super.onStart();
        final IntentFilter filter = new IntentFilter(LICENSE_CHECK_ACTION);
        context.registerReceiver(screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

        // A new callback and tracker are created on each start.
        this.licenseChecker = new LicenseCallback(this);

        this.scrollTracker = new LicenseConfig();
        this.scrollTracker.check(this.licenseChecker);
    }

    @Override
    public final void onStop() {
        // unregisterReceiver throws IllegalArgumentException if onStart did not register the
        // receiver.
        context.unregisterReceiver(screenReceiver);
        super.onStop();
    }

    @Override
    public final void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
            float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        // Offsets are ignored in preview. Outside preview the scene's input handler must be
        // non-null here.
        if (!isPreview()) {
            scene.getInputHandler().moveTo(xOffset, yOffset);
        }
        super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
    }

    protected abstract void onPreferencesChanged(SharedPreferences sharedPreferences);
    protected abstract void onPreferenceChanged(SharedPreferences sharedPreferences, String key);

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key is routed to onPreferencesChanged; every other key goes to
        // onPreferenceChanged.
        if (key == null) {
            onPreferencesChanged(sharedPreferences);
        } else {
            onPreferenceChanged(sharedPreferences, key);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        renderContext.getClock().setRunning(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // show the license screen for a denial received while not visible
        boolean shouldCheckLicense;
        int mReason = 0;
        // The pending denial is read and cleared under the lock, so it is shown at most once. The
        // activity is launched outside the lock.
        synchronized (licenseLock) {
            if (pendingRetry) {
                pendingRetry = false;
                shouldCheckLicense = true;
                mReason = pendingLicenseReason;
            } else {
                shouldCheckLicense = false;
            }
        }
        if (shouldCheckLicense) {
            launchLicenseActivity(mReason);
        }

        renderContext.getClock().setRunning(true);
    }

    protected final void setIdleFps() {
        // Unlike updateFps, this sets a fixed rate of 35 and adds no scroll listener.
        setFps(35);
        LOG.info("Setting FPS to: " + 35);
        if (scene.getInputHandler() != null) {
            scene.getInputHandler().getPressEvents().add(renderContext.getInitEvents());
        }
    }

    protected abstract void loadResources();

    /**
     * The {@link Context} that the current instance runs in.
     *
     * @return the {@link Context}
     */
    public final Context getContext() {
        return context;
    }

    /**
     * Whether the HTC launcher is the default home application.
     */
    public final boolean isHtcLauncherResolved() {
        return htcLauncherResolved;
    }
}
