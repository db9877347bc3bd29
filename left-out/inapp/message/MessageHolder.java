package inapp.message;

/**
 * A holder for an [InAppMessage].
 */
public interface MessageHolder {

    /**
     * get the [message] component of this [MessageHolder]
     */
    InAppMessage getMessage();
}
