package minenix.formats;

public abstract class Importer {

	/**
	 * Subclass fields are not yet initialized when reset_members runs here, so their declared
	 * initializers apply after it.
	 */
	public Importer() {
		reset_members();
	}

	protected abstract void reset_members();

	/**
	 * Tells whether the import failed.
	 *
	 * @return true if the import failed
	 */
	public abstract Boolean hasFailed();

	protected Exception exceptionCaught;

	public Exception getExceptionCaught() {
		return (exceptionCaught);
	}

	public Boolean wasExceptionCaught() {
		if (exceptionCaught != null) {
			return true;
		} else {
			return false;
		}
	}

}
