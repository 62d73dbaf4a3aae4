/*
 * Wraps a GL program linked from a vertex and a fragment ShaderSource, with fixed attribute
 * locations and a table giving each sampler and uniform name a dense index. The constructor builds
 * the table; reload creates, links and checks the program, then fills uniformLocations by index,
 * so the set methods take an index from getSamplerUnit or getUniformIndex. Those setters write to
 * whichever program is current, so the binder from getBinder must run first.
 */
package com.dalnovel.graphics;

import android.opengl.GLES20;

import com.dalnovel.core.GlException;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.collections.ObjectMap;
import com.dalnovel.collections.PoolableMap;
import com.dalnovel.pooling.PooledInt;
import com.dalnovel.animation.UniformType;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.geometry.Vector;
import com.dalnovel.graphics.render.RenderStage;

import java.util.Collections;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import lombok.SneakyThrows;

public final class ShaderProgram extends GlObject {
	/**
	 * Read directly by ProgramBinder on every render, so the id from the latest reload is the one
	 * bound.
	 */
	int programId;
	
	private final String name;
	
	private ShaderSource vertexShader;
	private ShaderSource fragmentShader;
	
	private Map attribLocations;
	private Set samplerNames;
	private Map uniformTypes;

	private int worldViewProjectionLocation;
	
	/**
	 * Name to index, samplers first and then uniforms; a sampler's index is also its texture unit.
	 */
	private PoolableMap uniformTable;	
	/**
	 * Filled only by cacheLocations during reload; before that every entry is 0.
	 */
	private int[] uniformLocations;
	
	private final RenderStage binder;
	
	public ShaderProgram(RenderContext context, String name, ShaderSource vertexShader, ShaderSource fragmentShader, Map attribLocations, Set samplerNames, Map uniformTypes) {
		super(context);
		this.name = name;
		this.vertexShader = vertexShader;
		this.fragmentShader = fragmentShader;
		this.attribLocations = attribLocations;
		this.samplerNames = samplerNames;
		this.uniformTypes = uniformTypes;

		uniformTable = ObjectMap.obtain();

		// Example: samplers {diffuse} and uniforms {tint, scale} give diffuse 0, then 1 and 2 to
		// tint and scale in map iteration order; each index is the table size just before its put.
		for(String samplerName : (Set<String>) samplerNames) {
			final int index = uniformTable.size();
			uniformTable.put(samplerName, PooledInt.obtain(index));
		}

		for(Object uniformEntry : uniformTypes.entrySet()) {
			Map.Entry entry = (Map.Entry) uniformEntry;

			final int index = uniformTable.size();
			uniformTable.put(entry.getKey(), PooledInt.obtain(index));
		}
		
		uniformLocations = new int[uniformTable.size()];	
		
		binder = new ProgramBinder(this);
	}

	private void buildUniformTable(Set samplerNames, Map uniformTypes) {
		uniformTable = ObjectMap.obtain();

		for(String samplerName : (Set<String>) samplerNames) {
			final int index = uniformTable.size();
			uniformTable.put(samplerName, PooledInt.obtain(index));
		}

		for(Object uniformEntry : uniformTypes.entrySet()) {
			Map.Entry entry = (Map.Entry) uniformEntry;

			final int index = uniformTable.size();
			uniformTable.put(entry.getKey(), PooledInt.obtain(index));
		}
	}

	private boolean hasUniformType(String name, UniformType type) {
		UniformType ourType = (UniformType) uniformTypes.get(name);
		return ourType != null && type == ourType;
	}

	private int lookupUniformLocation(String name) {
		// GL returns -1 for a name that is not an active uniform, and glUniform calls on location
		// -1 are ignored, so an unused uniform fails quietly instead of throwing here.
		final int location = GLES20.glGetUniformLocation(programId, name);
		GlException.check("glGetUniformLocation for " + name);
		return location;
	}

	private void cacheLocations() {
		worldViewProjectionLocation = lookupUniformLocation("worldViewProjection");

		for(String samplerName : (Set<String>) samplerNames) {
			final int location = lookupUniformLocation(samplerName);
			final int index = getSamplerUnit(samplerName);
			uniformLocations[index] = location;
		}

		for(Object uniformEntry : uniformTypes.entrySet()) {
			Map.Entry entry = (Map.Entry) uniformEntry;
			final int location = lookupUniformLocation((String) entry.getKey());

			final int index = getUniformIndex((String) entry.getKey());
			uniformLocations[index] = location;
		}		
	}

	@SneakyThrows
	private void checkLink() {
		final int status[] = new int[1];
		GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, status, 0);
		GlException.check("glGetProgramiv");

		if (status[0] != GLES20.GL_TRUE) {
			throw new Exception("Unable to link/validate shader program '" + name + "', " +
					"link/validate message:\n" + GLES20.glGetProgramInfoLog(programId));
		}		
	}

	private void bindAttributes() {
		for(Object attribEntry : (Set<Map.Entry>) attribLocations.entrySet()) {
			Map.Entry entry = (Map.Entry) attribEntry;

			GLES20.glBindAttribLocation(programId, (Integer) entry.getValue(), (String) entry.getKey());
			GlException.check("glBindAttribLocation for " +
					(String) entry.getKey() + ":" + ((Integer) entry.getValue()).toString());
		}		
	}
	
	public String getName() {
		return name;
	}

	/**
	 * Takes an index from getSamplerUnit, not a GL location; like every setter here it writes to
	 * whichever program is current.
	 */
	public void setSampler(int index, int value) {
		GLES20.glUniform1i(uniformLocations[index], value);
	}
	
	public void setUniformMatrix(int index, Matrix4 value) {
		// GLES 2.0 requires transpose false, so the values go to GL in the order getValues returns
		// them.
		GLES20.glUniformMatrix4fv(uniformLocations[index], 1, false, value.getValues(), 0);		
	}
	
	public void setUniformVector(int index, Vector value) {
		GLES20.glUniform4fv(uniformLocations[index], 1, value.getComponents(), 0);
	}
	
	public void setUniformFloat(int index, MutableFloat value) {
		GLES20.glUniform1f(uniformLocations[index], value.getValue());
	}

	public void setWorldViewProjection(Matrix4 value) {
		GLES20.glUniformMatrix4fv(worldViewProjectionLocation, 1, false, value.getValues(), 0);
	}
	
	public boolean hasSampler(String name) {
		return samplerNames.contains(name);
	}

	@Override
	public void unload() {
		GLES20.glDeleteProgram(programId);
	}

	/**
	 * Returns the table index, which is both the texture unit and the slot in uniformLocations; an
	 * unknown name throws NoSuchElementException, and a uniform name is accepted too since both
	 * share the table.
	 */
	public int getSamplerUnit(String name) {
		PooledInt unit = (PooledInt) uniformTable.get(name);

		if(unit == null) {
			throw new NoSuchElementException("sampler: " + name);
		}

		return unit.getValue();
	}

	@SneakyThrows
	@Override
	protected void reload() {
		log.debug("ShaderProgram::reload()");
		
		programId = GLES20.glCreateProgram();
		GlException.check("glCreateProgram");

		vertexShader.setVersion(appliedVersion);
		fragmentShader.setVersion(appliedVersion);
		
		GLES20.glAttachShader(programId, vertexShader.getShaderId());
		GlException.check("glAttachShader");
		
		GLES20.glAttachShader(programId, fragmentShader.getShaderId());
		GlException.check("glAttachShader");
		
		// Attribute locations must be bound before glLinkProgram; bindings made after linking only
		// apply at the next link.
		for(Object attribEntry : (Set<Map.Entry>) attribLocations.entrySet()) {
			Map.Entry entry = (Map.Entry) attribEntry;
			
			GLES20.glBindAttribLocation(programId, (Integer) entry.getValue(), (String) entry.getKey());
			GlException.check("glBindAttribLocation for " + 
					(String) entry.getKey() + ":" + ((Integer) entry.getValue()).toString());
		}
		
		GLES20.glLinkProgram(programId);
		GlException.check("glLinkProgram");
		
		final int status[] = new int[1];
		GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, status, 0);
		GlException.check("glGetProgramiv");

		// Failure throws a checked Exception passed through by @SneakyThrows, carrying the
		// driver's link log, and cacheLocations is skipped.
		if (status[0] != GLES20.GL_TRUE) {
			throw new Exception("Unable to link/validate shader program '" + name + "', " + 
			        "link/validate message:\n" + GLES20.glGetProgramInfoLog(programId));		
	    }	
		
		// Locations exist only after a successful link, and a new link can move them, so they are
		// read again on every reload.
		cacheLocations();
	}

	/**
	 * Checks declared uniforms only; sampler names answer false here and need hasSampler.
	 */
	public boolean hasUniform(String name) {
		UniformType type = (UniformType) uniformTypes.get(name);
		return type != null;
	}
	
	public UniformType getUniformType(String uniform) {
		return (UniformType) uniformTypes.get(uniform);
	}

	public RenderStage getBinder() {
		return binder;
	}

	/**
	 * Same table as getSamplerUnit; an unknown name throws NoSuchElementException rather than
	 * returning -1.
	 */
	public int getUniformIndex(String name) {
		PooledInt value = (PooledInt) uniformTable.get(name);

		if(value == null) {
			throw new NoSuchElementException("uniform: " + name);
		}

		return value.getValue();
	}

	/**
	 * Read-only view of the declared uniform names without samplers; it reflects later changes to
	 * the map.
	 */
	public Set getUniformNames() {
		return Collections.unmodifiableSet(uniformTypes.keySet());
	}
}
