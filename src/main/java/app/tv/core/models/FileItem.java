package app.tv.core.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class FileItem implements Serializable {

    @PrimaryKey(autoGenerate = true)
    public int id;
    public String name;
    public String path;

    /**
     * ArrayAdapter labels each row with this, so rows show the name.
     */
    @Override
    public String toString() {
        return name;
    }
}
