/*
 * Loads shader text through a ResourceLoader, splicing in #include files recursively, and compiles
 * it into a GL shader object on reload. source is a resource path, not GLSL; each included path is
 * resolved against the directory of the file that names it.
 */
package com.dalnovel.graphics;

import android.opengl.GLES20;

import com.dalnovel.core.GlException;
import com.dalnovel.core.UnixPath;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

public final class ShaderSource extends GlObject {
	/**
	 * Whole-line match with optional surrounding whitespace: group 2 holds a quoted path, group 3
	 * an angle-bracket path, and both are resolved the same way.
	 */
	private static final Pattern INCLUDE_PATTERN = Pattern.compile("\\s*#include\\s+(\"([^\"]*)\"|<([^>]*)>)\\s*");
	
	private final ResourceLoader loader;
	private String source;	
	private int type;
	/**
	 * Stays -1 until reload creates the shader.
	 */
	private int shaderId = -1;
	
	public ShaderSource(RenderContext context, ResourceLoader loader, String source, int type) {
		super(context);
		
		this.source = source;
		this.type = type;
		this.loader = loader;
	}
	
	private void resolveInclude(StringBuilder builder, UnixPath currentPath, String line) throws IOException {		
		final Matcher matcher = INCLUDE_PATTERN.matcher(line);		
		if(!matcher.matches()) {
			throw new RuntimeException("Invalid directive: " + line);
		}
		
		final String includePath;
		if(matcher.group(2) != null) {
			includePath = matcher.group(2);
		} else {
			includePath = matcher.group(3);
		}
		
		final UnixPath includeNormalized = currentPath.resolve(new UnixPath(includePath));
		appendSource(builder, includeNormalized.toString());		
	}
	
	private void appendSource(StringBuilder builder, String path) throws IOException {
		final UnixPath includePath = new UnixPath(path);
		final UnixPath currentPath = includePath.parent();
		
		final BufferedReader reader = new BufferedReader(new InputStreamReader(loader.openStream(path)));

		try {
			String line;

			while((line = reader.readLine()) != null) {
				final String trimmedLine = line.trim();

				// Every line starting with # after trimming must be an include; any other
				// directive, such as #version or #define, throws RuntimeException.
				if(trimmedLine.startsWith("#")) {
					final Matcher matcher = INCLUDE_PATTERN.matcher(line);		
					if(!matcher.matches()) {
						throw new RuntimeException("Invalid directive: " + line);
					}

					final String includePathSeg;
					if(matcher.group(2) != null) {
						includePathSeg = matcher.group(2);
					} else {
						includePathSeg = matcher.group(3);
					}

					final UnixPath includeNormalized = currentPath.resolve(new UnixPath(includePathSeg));
					// The included file's lines are written in place of the directive,
					// depth-first, before reading continues.
					appendSource(builder, includeNormalized.toString());		
					
				} else {
					builder.append(line);
					// Lines are rejoined with \n whatever line endings the file itself used.
					builder.append('\n');
				}

			}
		} finally {
			// Closed even when a nested include or a bad directive throws; a nested include keeps
			// every enclosing reader open meanwhile.
			reader.close();
		}
	}
	
	private String readSource() throws IOException {		
		final StringBuilder builder = new StringBuilder();
		appendSource(builder, source);
		return builder.toString();
	}
		
	@SneakyThrows
	private void checkCompileStatus() {
		final int status[] = new int[1];
		GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, status, 0);
		GlException.check("glGetShaderiv");

		if (status[0] != GLES20.GL_TRUE) {
			throw new Exception("unable to compile shader, compilation message:\n" + GLES20.glGetShaderInfoLog(shaderId));		
		}		
	}

	
	public int getShaderId() {
		return shaderId;
	}

	@Override
	public void unload() {
		GLES20.glDeleteShader(shaderId);
		GlException.check("glDeleteShader");
	}

	@SneakyThrows
	@Override
	protected void reload() {
		log.debug("Shader::reload()");
				
		// type is a GL shader type such as GL_VERTEX_SHADER; GL returns 0 when creation fails,
		// which is checked below.
		shaderId = GLES20.glCreateShader(type);
		GlException.check("glCreateShader");
		
		if(shaderId == 0) {
			throw new Exception("Couldn't generate shader id");
		}

		final StringBuilder builder = new StringBuilder();
		appendSource(builder, source);
		final String code = builder.toString();
		
		log.debug("Shader code: \n" + code);

		GLES20.glShaderSource(shaderId, code);
		GlException.check("glShaderSource");
					
		GLES20.glCompileShader(shaderId);
		GlException.check("glCompileShader");
		
		final int status[] = new int[1];
		GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, status, 0);
		GlException.check("glGetShaderiv");

		// A compile failure throws with the driver's info log through @SneakyThrows, and shaderId
		// keeps the id of the shader that failed.
		if (status[0] != GLES20.GL_TRUE) {
			throw new Exception("unable to compile shader, compilation message:\n" + GLES20.glGetShaderInfoLog(shaderId));		
		}
	}
}
