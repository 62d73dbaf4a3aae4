/*
 * Moves a vector at constant speed along a set of waypoints, one straight segment at a time. The
 * constructor fills waypoints from pathSet and stores each segment's travel time (distance divided
 * by speed) in the w component of that segment's end point. It then loads the first segment into
 * fromPoint and toPoint. A PathFollowListener on the clock's frame events advances elapsed time
 * and the segment each frame. apply interpolates linearly between fromPoint and toPoint by elapsed
 * over segmentDuration.
 */
package com.dalnovel.tween;

import com.dalnovel.core.Copyable;
import com.dalnovel.collections.ObjectSet;
import com.dalnovel.collections.PoolableSet;
import com.dalnovel.core.event.Events;
import com.dalnovel.core.event.Listener;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.animation.BufferedAnimation;
import com.dalnovel.animation.FixedStepClock;
import com.dalnovel.animation.PlayMode;
import com.dalnovel.geometry.Vector;

import java.util.Iterator;

@SuppressWarnings("rawtypes")
public final class PathFollowAction extends BufferedAnimation {
  /**
   * These package-private fields are read and changed in place by PathFollowListener each frame.
   */
  PoolableSet waypoints = ObjectSet.obtain();
  Iterator waypointIter = null;
  /**
   * Time spent in the current segment. The listener never lets it pass segmentDuration.
   */
  float elapsed;
  PlayMode loopMode;
  float segmentDuration;
  private Listener listener;
  Vector fromPoint;
  Vector toPoint;

  public PathFollowAction(RenderContext renderContext, FixedStepClock clock, Vector buffer, float pathSpeed, PoolableSet pathSet, PlayMode mode) {
    super(renderContext, clock, buffer);

    waypoints.set(pathSet);
    elapsed = 0.0f;
    loopMode = mode;

    // Assigned even for an empty path, so the listener's hasNext calls have an iterator to use.
    waypointIter = waypoints.iterator();
    if (waypoints.isEmpty()) {
      // An empty path gets a zero segment duration and leaves fromPoint and toPoint unassigned, so
      // apply leaves the value where it is.
      segmentDuration = 0;
    } else {

      // Store each segment's travel time in the w component of its end point.
      Iterator iter = waypoints.iterator();
      // The first point keeps whatever w it had, because the loop writes w only for the later
      // points.
      Vector prevPoint = (Vector) iter.next();
      float speed = pathSpeed;
      Vector currentPoint;
      Vector segment;
      float currentTime;

      if (speed == 0.0f) {
        // a path speed of 0 defaults to 1
        speed = 1.0f;
      }

      while (iter.hasNext()) {
        // dist(p0, p1) = [(x_1 - x_0)^2 + (y_1 - y_0)^2 + (z_1 - z_0)^2 ]^(1/2)
        currentPoint = (Vector) iter.next();
        segment = Vector.zero();
        segment.set(currentPoint);
        // Example: from (0,0,0) to (3,4,0) at speed 2 gives a length of 5 and a travel time of
        // 2.5.
        currentTime = segment.subtract(prevPoint).length() / speed;
        currentPoint.setXYZW(currentPoint.getX(), currentPoint.getY(), currentPoint.getZ(), currentTime);
        prevPoint = currentPoint;
      }

      // Reads from the start again. The second point's w is the first segment's duration, and with
      // a single point its own unchanged w is used.
      iter = waypoints.iterator();
      currentPoint = (Vector) iter.next();
      if (iter.hasNext()) {
        currentPoint = (Vector) iter.next();
      }

      segmentDuration = currentPoint.getW();

      // now start the iterator from the beginning for the main loop.
      waypointIter = waypoints.iterator();
      fromPoint = (Vector) waypointIter.next();

      if (waypointIter.hasNext()) {
        toPoint = (Vector) waypointIter.next();
      } else {
        // A single waypoint forms a zero-length segment from the point to itself.
        toPoint = fromPoint;
      }
    }

    // The listener is wrapped by Events.wrap before it is added to the clock's frame events.
    listener = new PathFollowListener(this);
    this.getClock().getFrameEvents().add(Events.wrap(listener));
  }

  /**
   * Repeats the constructor's duration pass and returns the first segment's duration. The first
   * next() assumes at least one waypoint.
   */
  private float computeSegmentDurations(float speed) {
    Iterator iter = waypoints.iterator();
    Vector prevPoint = (Vector) iter.next();
    Vector currentPoint;
    float currentTime;
    Vector segment;

    if (speed == 0.0f) {
      // a path speed of 0 defaults to 1
      speed = 1.0f;
    }

    while (iter.hasNext()) {
      // dist(p0, p1) = [(x_1 - x_0)^2 + (y_1 - y_0)^2 + (z_1 - z_0)^2 ]^(1/2)
      currentPoint = (Vector) iter.next();
      segment = Vector.zero();
      segment.set(currentPoint);
      currentTime = segment.subtract(prevPoint).length() / speed;
      currentPoint.setXYZW(currentPoint.getX(), currentPoint.getY(), currentPoint.getZ(), currentTime);
      prevPoint = currentPoint;
    }

    iter = waypoints.iterator();
    currentPoint = (Vector) iter.next();
    return iter.hasNext() ? ((Vector) iter.next()).getW() : currentPoint.getW();
  }

  /**
   * Same interpolation as apply, but without the fromPoint null check.
   */
  private boolean interpolatePosition(Vector target) {
    float t = elapsed / segmentDuration;
    float[] finishVals = toPoint.getComponents();
    float[] startVals = fromPoint.getComponents();
    float nx = ((finishVals[0] - startVals[0]) * t) + startVals[0];
    float ny = ((finishVals[1] - startVals[1]) * t) + startVals[1];
    float nz = ((finishVals[2] - startVals[2]) * t) + startVals[2];
    target.setXYZ(nx, ny, nz);
    return true;
  }

  @Override
  public final boolean isConstant() {
    return false;
  }

  @Override
  protected final boolean apply(Copyable sink) {
    Vector target = (Vector) sink;
    // fromPoint stays null only when the path was empty. In that case the method returns false
    // without touching target.
    if (fromPoint == null) {
      return false;
    }

    // Linearly interpolate segment to get the current point
    float t = elapsed / segmentDuration;

    float[] finishVals = toPoint.getComponents();
    float[] startVals = fromPoint.getComponents();

    // Example: from (0,0,0) to (4,0,0), with elapsed 1 of a segmentDuration of 2, gives t = 0.5
    // and x = 2. Only x, y and z are written.
    float nx = ((finishVals[0] - startVals[0]) * t) + startVals[0];
    float ny = ((finishVals[1] - startVals[1]) * t) + startVals[1];
    float nz = ((finishVals[2] - startVals[2]) * t) + startVals[2];

    target.setXYZ(nx, ny, nz);
    return true;
  }


}
