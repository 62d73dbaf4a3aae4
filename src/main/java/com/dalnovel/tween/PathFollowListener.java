package com.dalnovel.tween;

import com.dalnovel.core.event.EventDispatcher;
import com.dalnovel.core.event.Listener;
import com.dalnovel.animation.PlayMode;
import com.dalnovel.geometry.Vector;
import com.dalnovel.input.PooledValue;

/**
 * Frame listener that drives a PathFollowAction by writing its package-private fields directly.
 */
final class PathFollowListener implements Listener {
  final PathFollowAction _node;

  PathFollowListener(PathFollowAction node) {
    _node = node;
  }

  /**
   * Performs the same segment switch that onUpdate performs when the current segment is finished.
   */
  private void advanceSegment(float leftoverTime) {

    if (_node.waypointIter.hasNext()) {
      _node.fromPoint = _node.toPoint;
      _node.toPoint = (Vector) _node.waypointIter.next();
      _node.segmentDuration = _node.toPoint.getW();
      _node.elapsed = (leftoverTime % _node.segmentDuration);
    } else if (_node.loopMode == PlayMode.ONCE) {
      _node.getClock().getFrameEvents().remove(this);
    } else if (_node.loopMode == PlayMode.LOOP) {
      // restart from the first waypoint
      _node.waypointIter = _node.waypoints.iterator();
      _node.fromPoint = (Vector) _node.waypointIter.next();
      if (_node.waypointIter.hasNext()) {
        _node.toPoint = (Vector) _node.waypointIter.next();
      } else {
        _node.toPoint = _node.fromPoint;
      }
      _node.segmentDuration = _node.toPoint.getW();
      _node.elapsed = (leftoverTime % _node.segmentDuration);
    }


  }

  /**
   * Performs the same per-step advance as onUpdate.
   */
  private void advanceByTime(PooledValue timingSource) {


    if (timingSource.getValue() > (_node.segmentDuration - _node.elapsed)) {
      _node.elapsed = _node.segmentDuration;
    } else {
      _node.elapsed += timingSource.getValue();
    }
    float leftoverTime = timingSource.getValue() - (_node.segmentDuration - _node.elapsed);

    if (_node.elapsed == _node.segmentDuration) {
      if (_node.waypointIter.hasNext()) {
        _node.fromPoint = _node.toPoint;
        _node.toPoint = (Vector) _node.waypointIter.next();
        _node.segmentDuration = _node.toPoint.getW();
        _node.elapsed = (leftoverTime % _node.segmentDuration);
      } else if (_node.loopMode == PlayMode.ONCE) {
        _node.getClock().getFrameEvents().remove(this);
      } else if (_node.loopMode == PlayMode.LOOP) {
        // restart from the first waypoint
        _node.waypointIter = _node.waypoints.iterator();
        _node.fromPoint = (Vector) _node.waypointIter.next();
        if (_node.waypointIter.hasNext()) {
          _node.toPoint = (Vector) _node.waypointIter.next();
        } else {
          _node.toPoint = _node.fromPoint;
        }
        _node.segmentDuration = _node.toPoint.getW();
        _node.elapsed = (leftoverTime % _node.segmentDuration);
      }
    }
    _node.markDirty();
  }

  @Override
  public final void onEvent(EventDispatcher eventProvider, Object eventArgs) {
    PooledValue timingSource = (PooledValue) eventArgs;
    float leftoverTime = timingSource.getValue() - (_node.segmentDuration - _node.elapsed);

    // Advance the elapsed time, capped at the end of the current segment.
    if (timingSource.getValue() > (_node.segmentDuration - _node.elapsed)) {
      _node.elapsed = _node.segmentDuration;
    } else {
      _node.elapsed += timingSource.getValue();
    }

    // Equality comes from the cap above, or from a step that lands exactly on the segment end.
    if (_node.elapsed == _node.segmentDuration) {
      if (_node.waypointIter.hasNext()) {
        _node.fromPoint = _node.toPoint;
        _node.toPoint = (Vector) _node.waypointIter.next();
        _node.segmentDuration = _node.toPoint.getW();
        // The carried-over time is taken modulo the new duration, so one frame never passes the
        // end of the next segment.
        _node.elapsed = (leftoverTime % _node.segmentDuration);
      } else if (_node.loopMode == PlayMode.ONCE || _node.waypoints.isEmpty()) {
        // The end of a played-once path, or an empty path that has nothing to loop over.
        _node.getClock().getFrameEvents().remove(this);
      } else if (_node.loopMode == PlayMode.LOOP) {
        // restart from the first waypoint
        _node.waypointIter = _node.waypoints.iterator();
        _node.fromPoint = (Vector) _node.waypointIter.next();
        if (_node.waypointIter.hasNext()) {
          _node.toPoint = (Vector) _node.waypointIter.next();
        } else {
          _node.toPoint = _node.fromPoint;
        }
        _node.segmentDuration = _node.toPoint.getW();
        _node.elapsed = (leftoverTime % _node.segmentDuration);
      }
    }

    // The node is marked dirty on every frame so apply interpolates again with the new elapsed
    // time.
    _node.markDirty();
  }
}
