/*
 * Unchecked exception that carries an integer error code, 400 unless a constructor or setErrorCode
 * sets another; toString appends the code after a colon.
 */
package com.syvezo.wall.common;

public class DataException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private int errorCode = 400;

	public DataException() {
	}

	public DataException(int errorCode) {
		this.errorCode = errorCode;
	}

	public DataException(int errorCode, String detailMessage) {
		super(detailMessage);
		this.errorCode = errorCode;
	}

	public DataException(String detailMessage) {
		super(detailMessage);
	}

	public DataException(Throwable throwable) {
		super(throwable);
	}
	
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * True only for code 0; the default of 400 does not count as empty.
	 */
	public boolean isEmpty(){
		return errorCode == 0 ;
	}
	
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	@Override
	public String toString() {
		return super.toString() + ":" + errorCode;
	}
}
