/*
 * Holds a user's name, email and password, built whole by the constructor or changed through the
 * email and password setters. It is flattened into a Parcel as three strings so it can travel in
 * an Intent. The password has a setter but no getter.
 */
package app.melnoto.com.ayfix.Models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app user as sent to log in or to register. Parcelable, so the registration form can hand it
 * to the terms screen that sends it.
 */
public class Usuario implements Parcelable {

    private String nombre;
    private String email;
    private String password;

    public Usuario(){

    }

    public Usuario(String nombre, String email, String password) {
        this.nombre = nombre;
        this.email = email;
        this.password = password;
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them; changing only one of
     * the two orders would put the values into the wrong fields.
     */
    protected Usuario(Parcel in) {
        nombre = in.readString();
        email = in.readString();
        password = in.readString();
    }

    public static final Creator<Usuario> CREATOR = new Creator<Usuario>() {
        @Override
        public Usuario createFromParcel(Parcel in) {
            return new Usuario(in);
        }

        @Override
        public Usuario[] newArray(int size) {
            return new Usuario[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, since only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nombre);
        dest.writeString(email);
        dest.writeString(password);
    }

    public String getNombre() {
        return nombre;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
