import java.util.HashMap;
import com.csvreader.CsvReader;

final class StringTable {

  /**
   * Nothing is read from table; values starts null, count 0 and map empty.
   */
  public StringTable(CsvReader table) {
  }

  public String[] values = null;
  public int count = 0;
  public HashMap map = new HashMap();

}
