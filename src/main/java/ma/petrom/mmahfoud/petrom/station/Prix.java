/*
 * Holds six float prices as a plain mutable value object with a getter and a setter per field; the
 * no-argument constructor leaves every price at 0, and the six-argument constructor assigns its
 * arguments in the order the fields are declared.
 */
package ma.petrom.mmahfoud.petrom.station;

public class Prix {
    float prixG_N;
    float prixG_S;
    float prixS_N;
    float prixS_S;
    float prixM_N;
    float prixM_S;

    public Prix() {
    }

    /**
     * The arguments are positional and all share one type, so swapping two of them still compiles
     * and stores prices in the wrong fields.
     */
    public Prix(float prixG_N, float prixG_S, float prixS_N, float prixS_S, float prixM_N, float prixM_S) {
        this.prixG_N = prixG_N;
        this.prixG_S = prixG_S;
        this.prixS_N = prixS_N;
        this.prixS_S = prixS_S;
        this.prixM_N = prixM_N;
        this.prixM_S = prixM_S;
    }

    public float getPrixG_N() {
        return prixG_N;
    }

    public void setPrixG_N(float prixG_N) {
        this.prixG_N = prixG_N;
    }

    public float getPrixG_S() {
        return prixG_S;
    }

    public void setPrixG_S(float prixG_S) {
        this.prixG_S = prixG_S;
    }

    public float getPrixS_N() {
        return prixS_N;
    }

    public void setPrixS_N(float prixS_N) {
        this.prixS_N = prixS_N;
    }

    public float getPrixS_S() {
        return prixS_S;
    }

    public void setPrixS_S(float prixS_S) {
        this.prixS_S = prixS_S;
    }

    public float getPrixM_N() {
        return prixM_N;
    }

    public void setPrixM_N(float prixM_N) {
        this.prixM_N = prixM_N;
    }

    public float getPrixM_S() {
        return prixM_S;
    }

    public void setPrixM_S(float prixM_S) {
        this.prixM_S = prixM_S;
    }
}
