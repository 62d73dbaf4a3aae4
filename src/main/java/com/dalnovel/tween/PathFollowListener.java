/*
 * Drives a PathFollowAction on each frame event. It adds the frame's time value to the action's
 * elapsed time, capped at the end of the current segment. When the segment is finished it moves to
 * the next waypoint and carries the overshoot into the new segment. At the end of the path it
 * removes itself in play-once mode or for an empty path, and restarts from the first waypoint in
 * loop mode. In any other mode elapsed stays at segmentDuration, so the value rests on the last
 * point.
 */
package com.dalnovel.tween;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;
import com.dalnovel.animation.PlayMode;
import com.dalnovel.geometry.Vector;
import com.dalnovel.input.PooledValue;

final class PathFollowListener implements Listener {
  final PathFollowAction action;

  PathFollowListener(PathFollowAction action) {
    this.action = action;
  }

  /**
   * The segment step on its own, as in onEvent's branch, with the overshoot passed in as
   * leftoverTime.
   */
  private void advanceSegment(float leftoverTime) {

    if (action.waypointIter.hasNext()) {
      action.fromPoint = action.toPoint;
      action.toPoint = (Vector) action.waypointIter.next();
      action.segmentDuration = action.toPoint.getW();
      action.elapsed = (leftoverTime % action.segmentDuration);
    } else if (action.loopMode == PlayMode.ONCE) {
      action.getClock().getFrameEvents().remove(this);
    } else if (action.loopMode == PlayMode.LOOP) {
      // restart from the first waypoint
      action.waypointIter = action.waypoints.iterator();
      action.fromPoint = (Vector) action.waypointIter.next();
      if (action.waypointIter.hasNext()) {
        action.toPoint = (Vector) action.waypointIter.next();
      } else {
        action.toPoint = action.fromPoint;
      }
      action.segmentDuration = action.toPoint.getW();
      action.elapsed = (leftoverTime % action.segmentDuration);
    }


  }

  /**
   * Same step as onEvent, but leftoverTime is measured after elapsed is capped. On an overshoot it
   * therefore equals the whole frame time rather than the excess.
   */
  private void advanceByTime(PooledValue timingSource) {


    if (timingSource.getValue() > (action.segmentDuration - action.elapsed)) {
      action.elapsed = action.segmentDuration;
    } else {
      action.elapsed += timingSource.getValue();
    }
    float leftoverTime = timingSource.getValue() - (action.segmentDuration - action.elapsed);

    if (action.elapsed == action.segmentDuration) {
      if (action.waypointIter.hasNext()) {
        action.fromPoint = action.toPoint;
        action.toPoint = (Vector) action.waypointIter.next();
        action.segmentDuration = action.toPoint.getW();
        action.elapsed = (leftoverTime % action.segmentDuration);
      } else if (action.loopMode == PlayMode.ONCE) {
        action.getClock().getFrameEvents().remove(this);
      } else if (action.loopMode == PlayMode.LOOP) {
        // restart from the first waypoint
        action.waypointIter = action.waypoints.iterator();
        action.fromPoint = (Vector) action.waypointIter.next();
        if (action.waypointIter.hasNext()) {
          action.toPoint = (Vector) action.waypointIter.next();
        } else {
          action.toPoint = action.fromPoint;
        }
        action.segmentDuration = action.toPoint.getW();
        action.elapsed = (leftoverTime % action.segmentDuration);
      }
    }
    action.markDirty();
  }

  @Override
  public final void onEvent(EventDispatcher eventProvider, Object eventArgs) {
    PooledValue timingSource = (PooledValue) eventArgs;
    // The overshoot is taken before elapsed changes. Example: segmentDuration 2, elapsed 1.5 and
    // frame time 0.75 give leftover 0.25. Elapsed is capped at 2 and the next segment starts at
    // 0.25.
    float leftoverTime = timingSource.getValue() - (action.segmentDuration - action.elapsed);

    // Advance the elapsed time, capped at the end of the current segment.
    if (timingSource.getValue() > (action.segmentDuration - action.elapsed)) {
      action.elapsed = action.segmentDuration;
    } else {
      action.elapsed += timingSource.getValue();
    }

    // Exact equality holds after a cap, because the cap assigns segmentDuration itself. It also
    // holds when a frame lands exactly on the end by addition.
    if (action.elapsed == action.segmentDuration) {
      if (action.waypointIter.hasNext()) {
        action.fromPoint = action.toPoint;
        action.toPoint = (Vector) action.waypointIter.next();
        action.segmentDuration = action.toPoint.getW();
        // The modulo keeps the carried time inside the new segment, so a frame longer than a whole
        // segment still advances by only one waypoint.
        action.elapsed = (leftoverTime % action.segmentDuration);
      } else if (action.loopMode == PlayMode.ONCE || action.waypoints.isEmpty()) {
        // The end of a played-once path, or an empty path that has nothing to loop over.
        action.getClock().getFrameEvents().remove(this);
      } else if (action.loopMode == PlayMode.LOOP) {
        // restart from the first waypoint
        action.waypointIter = action.waypoints.iterator();
        // Looping resets to the first segment just as the constructor does, so the position jumps
        // from the last waypoint back to the first.
        action.fromPoint = (Vector) action.waypointIter.next();
        if (action.waypointIter.hasNext()) {
          action.toPoint = (Vector) action.waypointIter.next();
        } else {
          action.toPoint = action.fromPoint;
        }
        action.segmentDuration = action.toPoint.getW();
        action.elapsed = (leftoverTime % action.segmentDuration);
      }
    }

    // Marked dirty on every event, even after the listener removes itself, so apply picks up the
    // final state.
    action.markDirty();
  }
}
