package net.melrobex.gestioncomercial.to;

public class CategoriaTO extends EntityBase {}
