package miviTec;

import pelreVel.TiendaDAO;

import belriNo.Tienda;

import java.util.ArrayList;

/**
 * Controlador de las operaciones de la tienda.
 */
public class OperacionesTiendaCtrl
{

	private boolean auditoria;

	public OperacionesTiendaCtrl(boolean auditoria)
	{
		this.auditoria = auditoria;
	}

	public Tienda obtenerTienda()
	{
		Tienda tienda = TiendaDAO.obtenerTienda(auditoria);
		return tienda;
	}

	public ArrayList<Tienda> obtenerTiendas()
	{
		ArrayList<Tienda> tiendas = TiendaDAO.obtenerTiendas(auditoria);
		return tiendas;
	}

}
