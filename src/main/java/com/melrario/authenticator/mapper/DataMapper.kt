package com.melrario.authenticator.mapper

/**
 * Converts between a domain model M and the entity E a service answers with. Either direction may
 * give null when a mapper only works one way.
 */
abstract class DataMapper<M, E> {

    abstract fun transformToModel(entity: E): M?

    abstract fun transformToEntity(model: M): E?
}
