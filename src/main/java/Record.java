/*
 * Stores byte arrays by record id in one named MIDP record store and opens the store on each call.
 * Every exception is swallowed, so a failed save is silent and a failed load gives null.
 */
import javax.microedition.rms.RecordStore;

/**
 * Numbered records in the MIDP record store of the given name. Record 1 holds the score table and
 * record 2 the level reached.
 */
public final class Record
{
	private String	strStoreName;

	public Record( String name)
	{
		strStoreName = name;
	}

	/**
	 * Writes record id, first adding empty records while the store holds fewer than id.
	 */
	public void saveRecord( int id, byte[] data)
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore( strStoreName, true);
			// setRecord needs an id that already exists: saving id 3 into an empty store first
			// adds records 1 to 3, then fills 3.
			while ( rs.getNumRecords() < id)
				rs.addRecord( null, 0, 0);
			rs.setRecord( id, data, 0, data.length);
			rs.closeRecordStore();
		}
		catch ( Exception e){}
	}

	/**
	 * Returns null when the store, the record or its data is absent.
	 */
	public byte[] loadRecord( int id)
	{
		byte data[] = null;
		try
		{
			RecordStore rs = RecordStore.openRecordStore( strStoreName, false);
			if ( id <= rs.getNumRecords())
				data = rs.getRecord( id);
			rs.closeRecordStore();
		}
		catch ( Exception e){}

		// Padding records are empty, so they read as absent.
		if ( data != null && data.length == 0)
			data = null;
		return data;
	}
}
