/*
 * Tags each named shader uniform with its kind in ShaderProgram's uniform type map.
 */
package com.dalnovel.animation;

public enum UniformType { MATRIX, VECTOR, FLOAT };
