package dravaRen;

import pelreVel.LogPosFirebaseDAO;

import com.google.api.core.ApiFuture;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.cloud.firestore.CollectionReference;
import com.google.cloud.firestore.DocumentReference;
import com.google.cloud.firestore.Firestore;
import com.google.cloud.firestore.QueryDocumentSnapshot;
import com.google.cloud.firestore.QuerySnapshot;
import com.google.cloud.firestore.WriteResult;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.cloud.FirestoreClient;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that write to the Firestore collections Pedido and Domiciliario. Every write goes
 * through the shared db field, so db must have been set by conectar before insertarFirebase or
 * ActualizarFirebase is called directly.
 */
public class CrudFirebase {
	
	/**
	 * Shared by all methods and reassigned by each entry point that calls conectar. It stays null
	 * until the first such call.
	 */
	public static Firestore db;
	    
	
	/**
	 * args is not used. This overload connects and then writes one order built from the remaining
	 * parameters.
	 */
	public static void main(String[] args, String idPedido, String direccion, String nombreCliente,String telefono, String zona, 
			String observacion, String codigoDomiciliario,double latitud, double longitud, int idTienda, int idFormaPago,String fechaPedido,
			String horaProgramado,int tiempoPedido) throws IOException {
	      	
			db=conectar();
			insertarPedidoParametros(idPedido,direccion,nombreCliente,telefono,zona,observacion,codigoDomiciliario,
				latitud,longitud,idTienda,idFormaPago,
				fechaPedido,horaProgramado,tiempoPedido);
	}

	public static void insertarDomiciliarioFirebase(String codigo, String nombreDomiciliario, int idTienda) {
		db=conectar();
		insertarDomiciliarioParametros( codigo,  nombreDomiciliario,  idTienda);
	}
	
	/**
	 * Returns the Firestore client of the default FirebaseApp.
	 */
	public static Firestore conectar() {
		Firestore dbFirestore=null;
        System.out.println(System.getProperty("user.dir"));
        // The path is relative to the working directory printed above, so the credentials file
        // must sit where the process is started. The stream is closed when the try ends.
        try (FileInputStream serviceAccount = new FileInputStream("rastreo-domiciliario.json")) {
            
            FirebaseOptions options = new FirebaseOptions.Builder().setCredentials(GoogleCredentials.fromStream(serviceAccount)).build();
            // Only the first call can create the default app. Later calls throw because it already
            // exists, the exception is only printed, and the client below comes from the app
            // created first.
            FirebaseApp.initializeApp(options);
           
        }catch(Exception e) {
     	   System.out.print("con "+e);
        }
        
        // Runs even when initialization failed. If no default app was ever created, this throws
        // and the caller receives the exception.
        dbFirestore = FirestoreClient.getFirestore();
        return dbFirestore;
	}
	
    /**
     * Metodo generico que inserta un registro a una coleccion en Firebase
     * @param coleccion Nombre de la coleccion.
     * @param id Id Unico del Dato a insertar.
     * @param data Map con los datos del registro.
     * @return True si se inserto el registro
     */
	public static boolean insertarFirebase(String coleccion,String id, Map<String, Object> data) {
		 ApiFuture<WriteResult> result;
		 boolean key=false;
		  try {
			  DocumentReference docRef = db.collection(coleccion).document(id);
		      // set replaces the whole document, creating it if absent, so fields not in data are
		      // dropped.
		      result = docRef.set(data);
		      // get blocks until the write is committed and rethrows any failure, which makes the
		      // method return false.
		      System.out.println("update time: " + result.get().getUpdateTime());
		      key=true;
		  }catch(Exception e) {
			  LogPosFirebaseDAO.insertarLogPosFirebase("ERROR INSERTANDO PEDIDO :"+e.toString(), false);
			  System.out.println(e);
		  }
		return key;
	}
	
	/**
	 * Actualiza un registro de una coleccion en Firebase
	 * @param coleccion Nombre de la coleccion a la que se le va a actualizar el registro.
	 * @param id Id unico del dato a actualizar.
	 * @param data Map con los datos a actualizar del registro.
	 * @return True si se actualizo el registro
	 */
	public static boolean ActualizarFirebase(String coleccion, String id, Map<String, Object>  data) {
        ApiFuture<WriteResult> result;
        boolean key=false;
        try {
            DocumentReference docRef = db.collection(coleccion).document(id);
	        // Unlike set, update only changes the given fields and fails when the document does
	        // not exist. In that case false is returned.
	        result = docRef.update(data);
	        
	        System.out.println("update time: " + result.get().getUpdateTime());
	        key=true;
        }catch(Exception e) {
        	LogPosFirebaseDAO.insertarLogPosFirebase("ERROR ACTUALIZANDO PEDIDO :"+e.toString(), false);
        	System.out.println(e);
        }
       return key;
	}

	public static void insertarPedido() {
        Map<String, Object> data = new HashMap<>();
        // Here the document id is the plain order number, not the id-tienda key used by
        // insertarPedidoParametros and eliminarPedido.
        String id="21";
		data.put("id_pedido", id);
        data.put("direccion", "Calle 10 #20-30,Ciudad Ejemplo");
        data.put("nombre_cliente", "cliente prueba");
        data.put("telefono", "5550000");
        data.put("zona", "america");
        data.put("observacion", "1er piso");
        data.put("id_domiciliario", "335335");
       
        if(insertarFirebase("Pedido", id, data)) {
        	System.out.println("Datos insertados");
        }else {
        	System.out.println("\nNo se realizo la  insercion de  datos");
        }
	}
	
	public static void insertarPedidoParametros(String idPedido, String direccion, String nombreCliente,String telefono,
			 String zona, String observacion, String codigoDomiciliario,double latitud, double longitud,
			int idTienda, int idFormaPago, String fechaPedido, String horaProgramado, int tiempoPedido) {
		
		Map<String, Object> data = new HashMap<>();
		// A non-numeric idPedido throws NumberFormatException before anything is written, and it
		// is not caught here.
		data.put("id_pedido", Integer.parseInt(idPedido));
		data.put("direccion", direccion);
		data.put("nombre_cliente", nombreCliente);
		data.put("telefono", telefono);
		data.put("zona", zona);
		data.put("observacion", observacion);
		data.put("codigo_domiciliario", codigoDomiciliario);
		data.put("latitud", latitud);
		data.put("longitud", longitud);
		data.put("id_tienda", idTienda);
		data.put("idformapago", idFormaPago);
		data.put("fechapedido", fechaPedido);
		data.put("horaprogramado", horaProgramado);
		data.put("tiempopedido", tiempoPedido);
		
		// The document key is the order id joined to the store id, for example order "120" of
		// store 3 becomes "120-3". eliminarPedido builds the same key, so both must keep this
		// format.
		if(insertarFirebase("Pedido",idPedido+"-"+idTienda, data)) {
			System.out.println("Datos insertados");
		}else {
			System.out.println("\nNo se realizo la  insercion de  datos");
		}
	}
	
	public static void insertarDomiciliarioParametros(String codigo, String nombreDomiciliario, int idTienda) {
		Map<String, Object> data = new HashMap<>();
		data.put("id", codigo);
		data.put("nombre", nombreDomiciliario);
		data.put("id_tienda", idTienda);
		// The courier code is both the document id and the id field, so inserting the same code
		// again overwrites the earlier courier.
		if(insertarFirebase("Domiciliario",codigo, data)) {
			System.out.println("Datos insertados");
		}else {
			System.out.println("Error al  insertar datos");
		}
	}
	
	/**
	 * Metodo que permite eliminar un pedido
	 * @param idPedido Id del pedido a eliminar
	 * @param idTienda Id de la tienda del pedido
	 * @return True si se completo exitosamente la transaccion
	 */
	public static boolean eliminarPedido(int idPedido, int idTienda) {
		db=conectar();
		ApiFuture<WriteResult> writeResult;
		boolean key = false;
		try {
      	      // Firestore accepts deleting a document that does not exist, so true is returned
      	      // even when no such order was stored.
      	      writeResult = db.collection("Pedido").document(idPedido+"-"+idTienda).delete(); 
		      System.out.println("update time: " + writeResult.get().getUpdateTime());
		      key=true;
		}catch(Exception e) {
			LogPosFirebaseDAO.insertarLogPosFirebase("ERROR ELIMINANDO PEDIDO :"+e.toString(), false);
			System.out.println(e.toString()+" "+e.getMessage()+" "+e.getStackTrace());
		  }

		return key;
	}
	
	public static void insertarDomiciliario() {
		String id="1485";
				
	    Map<String, Object> data = new HashMap<>();
        data.put("id", Integer.parseInt(id));
        data.put("nombre", "domiciliario prueba");
        data.put("codigo", 452);
        data.put("email", "domiciliario@correo.example");
        data.put("tienda","bello");
		
        if(insertarFirebase("Domiciliario",id, data)) {
        	System.out.println("Datos insertados");
        }else {
        	System.out.println("Error al  insertar datos");
        }
			
	}
	
	public static void ActualizarDomiciliario() {
		String id="1487";
		
		
        Map<String, Object> data = new HashMap<>();
        data.put("nombre", "domiciliario ejemplo");
        data.put("codigo", "335");
        if(ActualizarFirebase("Domiciliario",id,data)) {
        	System.out.println("Datos actualizados");
        }else {
        	System.out.println("Error al actualizar datos");
        }	
			
	}
	
	/**
	 * Metodo borra los documentos de una coleccion
	 * @param collection Coleccion a borrar
	 * @param batchSize Cantidad de documentos
	 */
    public static void deleteCollection(CollectionReference collection, int batchSize) {
        try {
            // retrieve  the collection in batches
            ApiFuture<QuerySnapshot> future = collection.limit(batchSize).get();
            int deleted = 0;
            // future.get() blocks on document retrieval
            List<QueryDocumentSnapshot> documents = future.get().getDocuments();
            // Each delete is waited for before it is counted, so nothing is left in flight.
            for (QueryDocumentSnapshot document : documents) {
                document.getReference().delete().get();
                ++deleted;
            }
            // Only a full batch means documents may remain. For example, 25 documents with batch
            // size 10 are removed in passes of 10, 10 and 5, and an empty collection stops at
            // once.
            if (deleted >= batchSize) {
                // retrieve and delete another batch
                deleteCollection(collection, batchSize);
            }
        } catch (Exception e) {
            // A failure is only printed and stops the remaining batches.
            System.err.println("Error deleting collection : " + e.getMessage() +" " +String.valueOf(e.getCause()) );
        }
    }
    
    /**
     * Metodo que borra la coleccion pedido en firebase
     */
    public static void depurarPedidos() {
    	db=conectar();
    	CollectionReference coleccion=db.collection("Pedido");
    	// Removes every order document, ten per query.
    	deleteCollection(coleccion, 10);
    
    }
    
    /**
     * Metodo que permite actualizar el numero de pedidos entregados en el domiciliario
     * @param codigo_dom Codigo del Domiciliario
     * @param cantidad Cantidad de pedidos entregados
     * @return True si se actualizo el domiciliario
     */
    public static boolean insertarCalcularEntregados(String codigo_dom, int cantidad) {
    	db=conectar();
		
		ApiFuture<WriteResult> future;
		boolean key = false;
		try {
	      DocumentReference docRef = db.collection("Domiciliario").document(codigo_dom);
		  // Sets the count to cantidad rather than adding to it, and fails if the courier document
		  // does not exist. Errors go to the Firebase log and make the method return false.
		  future = docRef.update("entregados", cantidad);	
		  WriteResult result = future.get();
          System.out.println("exitoso: "+result);
          key = true;
		}catch(Exception e) {
			LogPosFirebaseDAO.insertarLogPosFirebase("ERROR ACTUALIZANDO ENTREGADOS :"+e.toString(), false);
			System.out.println(e);
		}
    	return key;
    }

	/**
	 * Running this class directly purges the Pedido collection.
	 */
	public static void main(String[] args) {
        depurarPedidos();
	}

}
