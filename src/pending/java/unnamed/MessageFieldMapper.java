package unnamed;

public final class MessageFieldMapper implements nZ {
    @Override
    public final Object a(Object message) {
        // Arguments that are not vY throw ClassCastException; the call passes vY.e.d and two
        // nulls.
        return ((vY) message).a(vY.e.d, null, null);
    }
}
