/*
 * A singleton function that casts its input to AttachmentList, validates it and returns the same
 * object. Input of any other type throws ClassCastException, and anything the validator throws is
 * passed on to the caller.
 */
package unnamed;

public final class ValidatingIdentityFunction implements Function {
    public static final ValidatingIdentityFunction INSTANCE = new ValidatingIdentityFunction();

    private ValidatingIdentityFunction() {
    }

    @Override public final Object apply(Object o) throws Exception {
        AttachmentList allowedAttachments = (AttachmentList) o;
        AttachmentListValidator.validate(allowedAttachments);
        return allowedAttachments;
    }
}
