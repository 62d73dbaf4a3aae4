/*
 * Empty package-private class that declares no members or behaviour.
 */
package com.dalnovel.scene.render;

final class LayeredSceneVisitorAccess
{
}
