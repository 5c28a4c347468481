package ma;

/**
 * Stand-in for the external licence-server library {@code ma.Ma}, which cannot be had here.
 * It always refuses: the answer is never a key, so the caller finds no licence and the freeware
 * limit stays in force. It never returns null and never throws.
 */
public class Ma {
    public String AD(String request) {
        return "NG";
    }
}
