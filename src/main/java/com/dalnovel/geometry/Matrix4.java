/*
 * Wraps a pooled 4x4 float matrix, stored column-major, and hands most of its math to
 * android.opengl.Matrix; each operation changes the matrix in place and returns it so calls can be
 * chained. Operations whose output cannot overwrite their input (multiply, premultiply, invert,
 * transpose) write into a static scratch array and then swap arrays with it. As a result, every
 * instance shares that scratch array and a few static temporary vectors. Instances come from
 * obtain(), which resets them to identity; copy, clone and duplicate each take a fresh pooled
 * matrix.
 */
package com.dalnovel.geometry;

import android.opengl.Matrix;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.pool.ObjectPool;
import com.dalnovel.core.pool.PooledObject;

@SuppressWarnings("unused")
public final class Matrix4 extends PooledObject implements Copyable {

	/**
	 * Declared above the static block so the pool already exists when that block calls obtain().
	 */
	private static final ObjectPool POOL = new ObjectPool(Matrix4.class);

	// Shared scratch matrix, reset to identity before use
	private static Matrix4 identity;

	private float[] values;
	/**
	 * Shared output buffer; swapBuffers gives it to the current instance and keeps that instance's
	 * old array, so no array is allocated per operation.
	 */
	private static float[] scratch;
	
	// Temporary vectors for optimizations, so we don't have to allocate them each time.
	private static Vector tempResult;
	private static Vector tempA;
	private static Vector tempB;
	private static Vector tempC;
	private static Vector tempD;
	private static Vector tempE;

	static {
		scratch = new float[16];
		tempResult = Vector.zero();
		tempA = Vector.zero();
		tempB = Vector.zero();
		tempC = Vector.zero();
		tempD = Vector.zero();
		tempE = Vector.zero();
		// Runs after POOL is set, since static fields initialise in textual order.
		identity = obtain();
	}

	private Matrix4(){
		super(POOL);
		this.values = new float[16];
	}

	/**
	 * A pooled matrix keeps whatever values it last held, so it is reset to identity before being
	 * returned.
	 */
	public static Matrix4 obtain() {
		Matrix4 matrix = (Matrix4) POOL.obtain();
		if (matrix == null) {
			matrix = new Matrix4();
		}
		matrix.markInUse();
		return matrix.setIdentity();
	}

	public Matrix4 setIdentity() {
		Matrix.setIdentityM(values, 0);
		return this;
	}

	private Matrix4 setEulerAngles(float pitch,float yaw, float roll){
		Matrix.setRotateEulerM(values, 0, pitch,yaw,roll);
		return this;
	}
	
	private Matrix4 setEulerAngles(Vector angles){
		float[] ang = angles.getComponents();
		float pitch = ang[0];
		float yaw  = ang[1];
		float roll = ang[2];
		Matrix.setRotateEulerM(values, 0, pitch,yaw,roll);
		return this;
	}
	
	private Matrix4 setPerspective(float fovy, float aspect, float zNear, float zFar){
		// Worked example: fovy 90, aspect 2, near 1, far 100 gives f = 1, d = -99, so values[0] =
		// 0.5, values[10] ≈ -1.0202 and values[14] ≈ -2.0202.
		float f = 1.0f / (float) Math.tan(Math.toRadians(fovy / 2));
		float d = zNear - zFar;
		values[0] = f / aspect;
		values[1] = 0.0f;
		values[2] = 0.0f;
		values[3] = 0.0f;

		values[4] = 0.0f;
		values[5] = f;
		values[6] = 0.0f;
		values[7] = 0.0f;

		values[8] = 0.0f;
		values[9] = 0.0f;
		values[10] = (zFar + zNear) / d;
		// Column 2, row 3 is -1, which copies -z into w for the perspective divide.
		values[11] = -1.0f;

		values[12] = 0.0f;
		values[13] = 0.0f;
		values[14] = (2.0f * zFar * zNear) / d;
		values[15] = 0.0f;
		return this;
	}

	private Matrix4 setRotation(float degrees, Vector axis) {
		return setIdentity().rotateAbout(degrees, axis);
	}

	private Matrix4 setScale(Vector vect) {
		return setIdentity().scale(vect);
	}

	private Matrix4 setTranslation(Vector vect) {
		return setIdentity().translate(vect);
	}
	
	private Matrix4 transpose(){
		Matrix.transposeM(scratch, 0, values, 0);
		swapBuffers();
		return this;
	}

	public Matrix4 scale(float x, float y, float z){
		Matrix.scaleM(values, 0, x, y, z);
		return this;
	}
	public Matrix4 scale(Vector vect) {
		float [] s = vect.getComponents();
		return scale(s[0],s[1],s[2]);
	}

	public Matrix4 translate(float x, float y, float z){
		Matrix.translateM(values,0,x,y,z);
		return this;
	}

	public Matrix4 translate(Vector vect){
		float [] s = vect.getComponents();
		return translate(s[0],s[1],s[2]);
	}

	public Matrix4 rotate(float degrees,float x, float y, float z){
		Matrix.rotateM(values,0,degrees,x,y,z);
		return this;
	}

	public Matrix4 rotateAbout(float degress, Vector axis){
		float [] s = axis.getComponents();
		return rotate(degress,s[0],s[1],s[2]);
	}

	public Matrix4 multiply(Matrix4 matrix){
		// Computes this * matrix; premultiply below computes matrix * this.
		Matrix.multiplyMM(scratch,0,values,0,matrix.values,0);
		swapBuffers();
		return this;
	}

	public Matrix4 premultiply(Matrix4 matrix){
		Matrix.multiplyMM(scratch, 0, matrix.values, 0, values, 0);
		swapBuffers();
		return this;
	}

	public Matrix4 lookAt(Vector eye, Vector center, Vector up) {
		// Builds an orthonormal basis: w points from center to eye, u = up × w and v = w × u.
		tempC.set(eye).subtract(center).normalize();
		tempA.set(up).cross(tempC).normalize();
		tempB.set(tempC).cross(tempA);
		tempD.setZero();
		tempE.set(eye).negate();
		// Puts the basis in the columns, inverts it, then right-multiplies by a translation by
		// -eye, built in the shared identity matrix.
		setColumns(tempA, tempB, tempC, tempD).invert().multiply(identity.setIdentity().translate(tempE));
		return this;
	}

	// set the first 3 columns from u, v, w and the last column from position
	public Matrix4 setColumns(Vector u, Vector v, Vector w,Vector position) {
		// Column-major layout, so columns start at offsets 0, 4, 8 and 12; each axis supplies
		// three components and the position supplies four.
		System.arraycopy(u.getComponents(), 0, values, 0, 3);
		System.arraycopy(v.getComponents(), 0, values, 4, 3);
		System.arraycopy(w.getComponents(), 0, values, 8, 3);
		System.arraycopy(position.getComponents(), 0, values, 12, 4);
		values[3]=values[7]=values[11]=0.0f;
		return this;
	}
	
	public Matrix4 invert(){
		// When invertM reports a singular matrix, the exception is thrown before the swap, so
		// values keep their old contents.
		if (!Matrix.invertM(scratch, 0, values, 0))
			throw new RuntimeException("Matrix is not invertible");
		swapBuffers();
		return this;
	}

	private boolean isApproxEqual(Matrix4 matrix, float tolerance) {
		for (int i = 0; i < values.length; i++) {
			float diff = Math.abs(values[i] - matrix.values[i]);
			if (diff > tolerance) return false;
		}
		return true;
	}

	private void swapBuffers(){
		// swap the read/write buffer
		float[] tmp = values;
		values = scratch;
		scratch = tmp;
	}

	public Matrix4 copyFrom(Matrix4 matrix) {
		System.arraycopy(matrix.values, 0, values, 0, values.length);		
		return this;
	}

	// returns the rotation component of the matrix
	private Matrix4 extractRotation(){
		// Works on a separate pooled matrix, so this matrix is not changed.
		Matrix4 copy = obtain().copyFrom(this);
		// clear the translation and projection parts
		copy.values[3]=copy.values[7]=copy.values[11]=copy.values[12]=copy.values[13]=copy.values[14]=0.0f;
		copy.values[15]=1.0f;
		return copy;
	}
	
	// return the translation component of this matrix (a position)
	private Vector getTranslation(){
		Vector ret = Vector.zero();
		ret.setXYZ(values[12], values[13], values[14]);
		return ret;
	}
	public float[] getValues() {
		return values;
	}

	public Vector transform(Vector a){
		Vector	ret = tempResult; tempResult=a;
		Matrix.multiplyMV(ret.getComponents(), 0, values, 0, a.getComponents(), 0);
		return ret;
	}
	// matrix * vect -> out
	public Vector transform(Vector out, Vector a){
		Matrix.multiplyMV(out.getComponents(), 0, values, 0, a.getComponents(), 0);
		return out;
	}

	@Override
	public Copyable copy() {
		return duplicate();
	}

	public Matrix4 duplicate(){
		return obtain().copyFrom(this);
	}
	
	@Override
	public Copyable set(Copyable a) {
		return copyFrom((Matrix4)a);
	}

	@Override
	public Object clone() {
		return duplicate();
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		String NEW_LINE = "\n";
		for (int i =0; i < 4; i++){
			result.append(NEW_LINE);
			result.append("[");
			for (int j = 0; j<4;j++){
				if(j>0) result.append("; ");
				// Storage is column-major, so index i + j*4 prints row i across its columns.
				result.append(String.format("%.3f", values[i + j*4]));
			}
			result.append("]");
		}
		return result.append(NEW_LINE).toString();
	}

	@Override
	public void recycle() {
		super.recycle();
	}
	
	public Matrix4 ortho(float left, float right,float bottom, float top) {
		float zNear = 1.0f;
		// Fixed depth range; only the four side planes come from the caller.
		float zFar = 1000.0f;
		Matrix.orthoM(values, 0, left,right,bottom,top,zNear,zFar);
		return this;
	}

	public Matrix4 frustum(float left, float right, float bottom, float top,
			float zNear, float zFar) {
		Matrix.frustumM(values, 0, left,right,bottom,top,zNear,zFar);
		return this;
	}

}
