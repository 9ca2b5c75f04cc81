/*
 * Reads every row of the local producto_horario table into a list of ProductoHorario objects, one
 * per row, mapping each column by name onto the matching constructor argument. The connection
 * comes from ConexionBaseDatos and is closed on success, with a close attempted again after a
 * failure. Errors are logged and not rethrown, so callers get the rows read before the error, or
 * an empty list, and never null.
 */
package pelreVel;

import capaConexionPOS.ConexionBaseDatos;

import belriNo.ProductoHorario;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ProductoHorarioDAO {

	/**
	 * Consulta los horarios de los productos en la base de datos local
	 * @param auditoria Si es true se registra la consulta en el log
	 * @return Lista con los horarios de los productos
	 */
	public static ArrayList<ProductoHorario> obtenerProductoHorarios(boolean auditoria) {
		Logger logger = Logger.getLogger("log_file");
		ConexionBaseDatos con = new ConexionBaseDatos();
		Connection con1 = con.obtenerConexionBDLocal();
		ResultSet rs;
		Statement stm;
		ArrayList<ProductoHorario> productoHorarios = new ArrayList<ProductoHorario>();
		
		try {
			stm = con1.createStatement();
			String consulta = "select * from producto_horario";
			// When auditoria is true only the SQL text is logged, not the number of rows read.
			if (auditoria) {
				logger.info(consulta);
			}

			rs = stm.executeQuery(consulta);
			// Each column is read by name, so the table must keep these exact names; a missing one
			// throws, ends the loop and keeps only the rows already added.
			while (rs.next()) {				
				int idProducto = rs.getInt("idproducto");
				String lunes = rs.getString("lunes");
				String horaInicialL = rs.getString("hora_inicial_l");
				String horaFinalL = rs.getString("hora_final_l");
				String martes = rs.getString("martes");
				String horaInicialM = rs.getString("hora_inicial_m");
				String horaFinalM = rs.getString("hora_final_m");
				String miercoles = rs.getString("miercoles");
				String horaInicialMi = rs.getString("hora_inicial_mi");
				String horaFinalMi = rs.getString("hora_final_mi");
				String jueves = rs.getString("jueves");
				String horaInicialJ = rs.getString("hora_inicial_j");
				String horaFinalJ = rs.getString("hora_final_j");
				String viernes = rs.getString("viernes");
				String horaInicialV = rs.getString("hora_inicial_v");
				String horaFinalV = rs.getString("hora_final_v");
				String sabado = rs.getString("sabado");
				String horaInicialS = rs.getString("hora_inicial_s");
				String horaFinalS = rs.getString("hora_final_s");
				String domingo = rs.getString("domingo");
				String horaInicialD = rs.getString("hora_inicial_d");
				String horaFinalD = rs.getString("hora_final_d");
				
				ProductoHorario proHorTemp = new ProductoHorario(idProducto, lunes, horaInicialL, horaFinalL, martes, horaInicialM, horaFinalM, miercoles,
						horaInicialMi, horaFinalMi, jueves, horaInicialJ, horaFinalJ, viernes, horaInicialV, horaFinalV, sabado, horaInicialS, horaFinalS, domingo, horaInicialD, horaFinalD);
				
				productoHorarios.add(proHorTemp);
			}
			
			rs.close();
			stm.close();
			con1.close();
		
		}catch (Exception e) {
			logger.error(e.toString());

			try {
				con1.close();
			} catch (Exception e1) {
			}
		}
		return productoHorarios;
	}
	
	
}
