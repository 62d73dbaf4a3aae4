/*
 * Runs a GL wallpaper renderer on its own thread, driven by engine callbacks that arrive on
 * another thread. Those callbacks (surface created, changed, destroyed, resume, pause, queued
 * events, exit) each take the static ThreadOwner lock, change state and flags, and wake the loop.
 * The run loop, holding the same lock, lowers a frame credit, frees the surface when not ACTIVE,
 * copies queued commands, then waits until it is ACTIVE and holds the ThreadOwner. It creates the
 * EGL context and surface as needed and, outside the lock, calls the renderer, runs the commands,
 * draws, swaps and sleeps to keep the frame interval. An error in run is stored and rethrown to
 * the next caller.
 */
package com.dalnovel.core.wallpaper;

import android.content.Context;
import android.view.SurfaceHolder;

import com.dalnovel.collections.PooledQueue;
import com.dalnovel.logging.Logger;

import javax.microedition.khronos.opengles.GL10;

public class RenderThread extends Thread {

    private static final float NANO_TO_MS = 0.000001f;
    /**
     * In seconds, because the run loop subtracts elapsed nanoseconds divided by NANOS_PER_SECOND.
     */
    private static final float FRAME_CREDIT = 10.0F;
    private static final float NANOS_PER_SECOND = 1000000000.0F;
    /**
     * Static, so every RenderThread shares one lock and one ownership slot, and only one of them
     * draws at a time.
     */
    private static final ThreadOwner owner = new ThreadOwner();
    private final Logger log;
    private final Logger runLog;
    private Context context;
    WallpaperRenderer renderer;
    private SurfaceHolder surfaceHolder;
    private int width;
    private int height;
    private RenderState state;
    private boolean hasSurface;
    private boolean hasContext;
    private boolean exitRequested;
    private boolean sizeChanged;
    /**
     * Seconds of drawing left before ACTIVE falls back to SURFACE_READY; 0 means no countdown at
     * all.
     */
    private float remainingTime;
    /**
     * Milliseconds per frame; the default of 20 gives about 50 frames a second.
     */
    private long frameInterval;
    private long frameStartTime;
    /**
     * Filled by queueEvent under the owner lock and moved in bulk into a local queue by the run
     * loop.
     */
    private PooledQueue eventQueue;
    private GL10 gl;
    /**
     * Once set it is never cleared, so every later engine-facing call throws it.
     */
    private RuntimeException pendingError;
    private EglConfig eglConfig;
    private EglDisplay display;
    private EglContextManager eglContext;
    private SurfaceManager eglSurface;

    public RenderThread(Context context, Logger log, SurfaceHolder surfaceHolder,
                        WallpaperRenderer renderer) {
        this.state = RenderState.INITIAL;
        this.hasSurface = false;
        this.hasContext = false;
        this.exitRequested = false;
        this.sizeChanged = false;
        this.frameInterval = 20L;
        this.frameStartTime = 0L;
        this.eventQueue = PooledQueue.obtain();
        this.pendingError = null;
        this.context = context;
        this.log = log.getChild("thread");
        this.runLog = log.getChild("thread.run");
        this.surfaceHolder = surfaceHolder;
        this.renderer = renderer;
        this.remainingTime = 0.0F;
    }

    /**
     * recycle sits in finally so a command that throws is still returned to its pool; the
     * exception then leaves run and becomes pendingError.
     */
    private void drainEvents(PooledQueue queue) {
        while (!queue.isEmpty()) {
            RenderCommand evt = (RenderCommand) queue.poll();
            try {
                evt.execute(this);
            } finally {
                evt.recycle();
            }
        }
    }

    private void checkError() {
        if (pendingError != null) {
            throw pendingError;
        }
    }

    /**
     * Only a SURFACE_READY thread is woken, and only for FRAME_CREDIT seconds; an ACTIVE or
     * INITIAL thread is left as it is.
     */
    private void activateIfReady() {
        synchronized (owner) {
            if (state == RenderState.SURFACE_READY) {
                state = RenderState.ACTIVE;
                remainingTime = FRAME_CREDIT;
                owner.notifyAll();
            }
        }
    }

    private void resetFrameCredit() {
        synchronized (owner) {
            remainingTime = 0;
        }
    }

    /**
     * The null check on display makes this a no-op once EGL is set up; the config is chosen from
     * the device's red, green, blue and alpha bit counts.
     */
    private void initEgl() {
        if (display == null) {
            final PixelFormatInfo pixelFormat = PixelFormatInfo.fromContext(context);
            runLog.debug("Device pixel format: " + pixelFormat);
            display = EglDisplay.getInstance();
            eglConfig = EglConfig.choose(display, pixelFormat.getRedBits(),
                    pixelFormat.getGreenBits(), pixelFormat.getBlueBits(),
                    pixelFormat.getAlphaBits());
            runLog.info("Chosen EGL config:\n" + eglConfig.toString());
            eglContext = new EglContextManager(log, display, eglConfig);
            eglSurface = new SurfaceManager(log, display, eglConfig, surfaceHolder);
        }
    }

    private void releaseEgl() {
        // A failed initEgl leaves the managers, and perhaps the display, unset.
        if (eglSurface != null) {
            eglSurface.destroySurface();
            eglSurface = null;
            eglContext.destroyContext();
            eglContext = null;
        }
        if (display != null) {
            display.release();
            display = null;
        }
    }

    private void createContext() {
        eglContext.createContext();
    }

    private void releaseContext() {
        runLog.debug("release EGL context");
        eglContext.destroyContext();
    }

    private void createSurface() {
        runLog.debug("create EGL surface");
        eglSurface.createSurface();
    }

    private void releaseSurface() {
        runLog.debug("release EGL surface");
        eglSurface.destroySurface();
    }

    /**
     * Callers must hold the owner monitor, and every caller here does.
     */
    private static void notifyOwner() {
        owner.notifyAll();
    }

    private void dumpState() {
        log.debug("\n" +
                "-----------------\n" +
                "STATES AND FLAGS:\n" +
                "  native state    = " + state.toString() + "\n" +
                "  egl has ctx     = " + hasContext + "\n" +
                "  egl has surface = " + hasSurface + "\n" +
                "\n" +
                "  exit            = " + exitRequested + "\n" +
                "\n" +
                "  width           = " + width + "\n" +
                "  height          = " + height + "\n" +
                "-----------------\n");
    }

    /**
     * join runs outside the lock: the run loop needs the lock to see exitRequested and leave, so
     * joining while holding it would never return.
     */
    final public void requestExitAndWait() throws InterruptedException {
        log.debug("BEGIN: requestExitAndWait");
        try {
            synchronized (owner) {
                checkError();
                dumpState();
                exitRequested = true;
                notifyOwner();
            }
            join();
        } finally {
            log.debug("END: requestExitAndWait");
        }
    }

    /**
     * Integer division: 60 fps gives 1000 / 60 = 16 ms, so the rate is slightly above the one
     * asked for.
     */
    final public void setFps(final int fps) {
        frameInterval = 1000 / fps;
    }

    final public void onSurfaceChanged(int w, int h) {
        log.debug("BEGIN: onSurfaceChange");
        try {
            synchronized (owner) {
                checkError();
                dumpState();
                width = w;
                height = h;
                sizeChanged = true;
                // The first size report only marks the surface ready; a later one while paused
                // activates the thread for the frame credit so the new size gets drawn, and one
                // while ACTIVE changes no state.
                if (state == RenderState.INITIAL) {
                    state = RenderState.SURFACE_READY;
                } else activateIfReady();
                dumpState();
            }
        } finally {
            log.debug("END: onSurfaceChange");
        }
    }

    /**
     * Nothing is notified, so a waiting run loop runs the command only after something else wakes
     * it and makes it ACTIVE.
     */
    final public void queueEvent(RenderCommand evt) {
        synchronized (owner) {
            checkError();
            eventQueue.add(evt);
        }
    }

    final public void onResume() {
        log.debug("BEGIN: onResume");
        try {
            synchronized (owner) {
                checkError();
                dumpState();
                assert (state == RenderState.SURFACE_READY) || (state == RenderState.ACTIVE &&
                        remainingTime > 0);
                // A credit of 0 stops the countdown, so a resumed thread stays ACTIVE until paused
                // or destroyed.
                resetFrameCredit();
                state = RenderState.ACTIVE;
                owner.notifyAll();
                dumpState();
            }
        } finally {
            log.debug("END: onResume");
        }
    }

    final public void onPause() {
        log.debug("BEGIN: onPause");
        try {
            synchronized (owner) {
                checkError();
                dumpState();
                assert state == RenderState.ACTIVE;
                // The run loop then pauses the renderer, frees the surface and gives up ownership
                // on its next pass.
                state = RenderState.SURFACE_READY;
                owner.notifyAll();
                dumpState();
            }
        } finally {
            log.debug("END: onPause");
        }
    }

    final public void onSurfaceCreated() {
        log.debug("BEGIN: onSurfaceCreated");
        try {
            synchronized (owner) {
                checkError();
                dumpState();
                // Only checks and logs; the state moves on in onSurfaceChanged.
                assert state == RenderState.INITIAL;
                dumpState();
            }
        } finally {
            log.debug("END: onSurfaceCreated");
        }
    }

    final public void onSurfaceDestroyed() throws InterruptedException {
        log.debug("BEGIN: onSurfaceDestroyed");
        try {
            synchronized (owner) {
                checkError();
                dumpState();
                assert (state == RenderState.SURFACE_READY) || (state == RenderState.ACTIVE);
                resetFrameCredit();
                state = RenderState.INITIAL;
                owner.notifyAll();
                // Blocks until the run loop has freed the EGL surface, since the holder's surface
                // must not be used after this callback returns; wait releases the lock so the loop
                // can get in.
                while (hasSurface) {
                    owner.wait();
                }
                dumpState();
            }
        } finally {
            log.debug("END: onSurfaceDestroyed");
        }

    }

    @Override
    public void run() {
        runLog.debug("BEGIN");
        try {
            initEgl();
            final PooledQueue events = PooledQueue.obtain();
            boolean willLoseContext = false;
            boolean createContext = false;
            boolean createSurface = false;
            boolean resize = false;
            int newWidth = 0;
            int newHeight = 0;
            long lastFrameTime = System.nanoTime();
            while (true) {
                frameStartTime = System.nanoTime();
                // Everything up to the size snapshot runs under the owner lock; renderer calls and
                // drawing run after it, outside the lock.
                synchronized (owner) {
                    if (remainingTime > 0) {
                        // Seconds since the previous frame began: a 20 ms frame takes 0.02 off the
                        // credit, so a full credit of 10 lasts about 500 such frames.
                        final float dt = (System.nanoTime() - lastFrameTime) / NANOS_PER_SECOND;
                        remainingTime -= dt;
                        if (remainingTime <= 0) {
                            resetFrameCredit();
                            if (state == RenderState.ACTIVE) {
                                state = RenderState.SURFACE_READY;
                            }
                        }
                    }
                    if (state != RenderState.ACTIVE) {
                        if (hasSurface) {
                            renderer.onPause();
                            releaseSurface();
                            hasSurface = false;
                            // Giving up ownership lets another RenderThread waiting on the shared
                            // lock take over drawing.
                            owner.release(this);
                            notifyOwner();
                        }
                    }
                    // Set after a failed swap; dropping the context here makes the next pass
                    // create a new one and report it to the renderer.
                    if (willLoseContext) {
                        if (hasContext) {
                            releaseContext();
                            hasContext = false;
                            notifyOwner();
                        }
                        willLoseContext = false;
                    }
                    // Commands are moved out under the lock so they can run later without it; ones
                    // queued after this wait for the next pass.
                    eventQueue.drainTo(events);
                    // tryAcquire keeps ownership for a thread that already has it, so only a
                    // thread that never got it or gave it up can block here.
                    while ((state != RenderState.ACTIVE || !owner.tryAcquire(this))
                            && !exitRequested) {
                        owner.wait();
                    }
                    if (exitRequested) {
                        // EGL resources are released in the finally block
                        return;
                    }
                    // Taken after the wait, so time spent waiting is not charged against the frame
                    // credit.
                    lastFrameTime = System.nanoTime();
                    boolean needStart = false;
                    try {
                        if (!hasContext) {
                            createContext();
                            hasContext = true;
                            notifyOwner();
                            createContext = true;
                            // A new context or surface forces onSurfaceChanged with the current
                            // size.
                            sizeChanged = true;
                            needStart = true;
                        }
                        if (!hasSurface) {
                            createSurface();
                            hasSurface = true;
                            notifyOwner();
                            sizeChanged = true;
                            createSurface = true;
                            needStart = true;
                        }
                        // A bind that failed before is tried again, though context and surface
                        // are kept.
                        if (needStart || eglSurface.getContext() == null) {
                            // A context lost when made current has been made again; the renderer
                            // gets it as a new one.
                            if (eglContext.acquire(eglSurface)) {
                                runLog.warn("OpenGL context lost");
                                createContext = true;
                            }
                            // The gl handle changes only when a context is bound here; otherwise
                            // the previous one is reused.
                            gl = (GL10) eglContext.getContext().getGL();
                        }
                    } catch (EglException e) {
                        runLog.error("Could not create EGL context", e);
                        // Ownership is given up so another thread can draw meanwhile.
                        owner.release(this);
                        // Tried again only once the state changes, not in a busy loop.
                        owner.wait();
                        lastFrameTime = System.nanoTime();
                        continue;
                    }
                    // Taken under the lock, so a size set while the renderer is told is kept for
                    // the next frame.
                    resize = sizeChanged;
                    newWidth = width;
                    newHeight = height;
                    sizeChanged = false;
                }
                // Renderer callbacks run in order created, changed, resumed, so queued commands
                // and drawing always see a set-up renderer.
                if (createContext) {
                    renderer.onSurfaceCreated(gl, eglConfig.getConfig());
                    createContext = false;
                }
                if (resize) {
                    renderer.onSurfaceChanged(gl, newWidth, newHeight);
                }
                if (createSurface) {
                    renderer.onResume();
                    createSurface = false;
                }
                drainEvents(events);
                renderer.onDrawFrame(gl);
                if (!eglSurface.swapBuffers()) {
                    runLog.warn("OpenGL context lost");
                    willLoseContext = true;
                }
                // Sleep is skipped after a lost context so recovery starts on the next pass at
                // once.
                if (!willLoseContext) {
                    // Frame length in milliseconds, truncated: with a 20 ms interval and a 7 ms
                    // frame the thread sleeps 13 ms; a frame of 20 ms or more gets no sleep.
                    final long dt = (long) ((System.nanoTime() - frameStartTime) * NANO_TO_MS);
                    final long delayTime = frameInterval - dt;
                    if (delayTime > 0) {
                        Thread.sleep(delayTime);
                    }
                }
            }
        } catch (InterruptedException e) {
            runLog.error("Interruption in thread", e);
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        } catch (Throwable e) {
            runLog.error("Error in render thread", e);
            synchronized (owner) {
                // Wrapped and kept so checkError throws it on the engine's thread.
                pendingError = new RuntimeException("Exception in render thread", e);
            }
        } finally {
            // Runs on every exit path; owner.release also calls notifyAll on the shared lock,
            // which wakes an onSurfaceDestroyed waiting for hasSurface to turn false.
            synchronized (owner) {
                try {
                    if (hasContext) {
                        releaseContext();
                        hasContext = false;
                    }
                    if (hasSurface) {
                        renderer.onPause();
                        releaseSurface();
                        hasSurface = false;
                    }
                    releaseEgl();
                } finally {
                    owner.release(this);
                }
            }
            runLog.debug("END");
        }
    }
}
