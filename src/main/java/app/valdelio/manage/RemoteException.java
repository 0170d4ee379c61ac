package app.valdelio.manage;

/**
 * A remote repository could not be fetched or read.
 */
public class RemoteException extends Exception {
    public RemoteException() {
        super();
    }

    public RemoteException(Throwable cause) {
        super(cause);
    }
}
