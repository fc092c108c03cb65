/*
 * Wraps a single int succes, which stays 0 when built with the no-argument constructor.
 */
package app.melnoto.com.ayfix.Models;

public class Succes {

    private int succes;

    public Succes(){

    }

    public Succes(int succes) {
        this.succes = succes;
    }

    public int getSucces() {
        return succes;
    }

    public void setSucces(int succes) {
        this.succes = succes;
    }
}
