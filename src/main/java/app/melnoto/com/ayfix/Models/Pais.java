/*
 * Holds one country as five values that only the full constructor sets and getters read back. The
 * empty constructor leaves the name and flag null, and the number and both length bounds zero.
 */
package app.melnoto.com.ayfix.Models;

/**
 * A country a fixman can register from, with the accepted length of its phone numbers.
 */
public class Pais {

    private int numPais;
    private String pais;
    private String bandera;
    private int numMin;
    private int numMax;

    public Pais(){

    }

    public Pais(int numPais, String pais, String bandera, int numMin, int numMax) {
        this.numPais = numPais;
        this.pais = pais;
        this.bandera = bandera;
        this.numMin = numMin;
        this.numMax = numMax;
    }

    public int getNumPais() {
        return numPais;
    }

    public String getPais() {
        return pais;
    }

    public String getBandera() {
        return bandera;
    }

    public int getNumMin() {
        return numMin;
    }

    public int getNumMax() {
        return numMax;
    }
}
